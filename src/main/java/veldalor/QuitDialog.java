/*
 * Asks the user to confirm quitting and acts on the answer. The constructor builds a prompt label
 * above a row with Yes and No buttons, and action() tells the two buttons apart by the label text
 * it receives. Yes disposes this dialog, calls jd.quit(), and then creates an ExitLinksDialog,
 * stores it back on jd and shows it. No, or closing the window, only disposes the dialog and
 * leaves the editor running.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
* Asks whether to quit the editor. Yes closes the editor and shows the exit links; No keeps it.
*/
class QuitDialog extends Dialog {

    /**
     * The editor whose quit() is called on Yes; it also receives the new exit-links dialog.
     */
    JDsp jd;

    public QuitDialog(Frame frame, JDsp jd, String title, boolean modal) {
        super(frame, title, modal);
        this.jd = jd;
        // pack() later resizes the window to fit its laid-out panels, so only the 250,250 position
        // set here is sure to last.
        reshape(250, 250, 275, 120);

        Panel textpanel = new Panel();
        textpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        textpanel.add(new Label("Do you really want to quit J-DSP?"));

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Yes"));
        okp.add(new Button("No"));

        setLayout(new BorderLayout());
        add("North", textpanel);
        add("South", okp);
        pack();
        setResizable(false);
    }

    public boolean action(Event evt, Object arg) {
        // For these buttons arg is the button's label, so these strings must match the labels
        // given in the constructor exactly.
        if (arg.equals("Yes")) {
            dispose();
            jd.quit();
            // Owned by the applet's frame, since quit() has just disposed the editor.
            jd.exitLinksDialog = new ExitLinksDialog(jd.fdummy, jd, "J-DSP News and Information", false);
            jd.exitLinksDialog.show();
            return true;
        } else if (arg.equals("No")) {
            dispose();
            return true;
        }
        // Any action that is not one of the two buttons goes to the default handling.
        return super.action(evt, arg);
    }

    public boolean handleEvent(Event evt) {
        // Closing the window from its title bar only disposes the dialog, the same as No.
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }
}
