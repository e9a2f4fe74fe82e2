package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
* Non-modal help window of a block or editor dialog: the block name as heading, the help lines
* in a read-only text area and a Close button.
*/
class HelpDialog extends Dialog {

    TextArea helptxt;

    /**
     * A null name leaves out the heading.
     */
    public HelpDialog(String title, String name, String[] lines, Frame owner) {
        // false makes the dialog non-modal, so the owner stays usable while help is open.
        super(owner, title, false);

        setLayout(new BorderLayout());
        setFont(new Font("Helvetica", Font.PLAIN, 11));
        if (name != null) {
            // The heading panel is built only when a name is given.
            Panel headerp = new Panel();
            headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
            Label heading = new Label(name);
            heading.setFont(new Font("Helvetica", Font.BOLD, 12));
            headerp.add(heading);
            add("North", headerp);
        }

        // As in DisclaimerDialog: one line per entry, indented two spaces; scrolled, not edited.
        String help = "";
        for (int i = 0; i < lines.length; i++) help += "  " + lines[i] + "\n";
        // 15 rows by 60 columns, with a vertical scroll bar only.
        helptxt = new TextArea(help, 15, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
        helptxt.setEditable(false);
        Panel msgp = new Panel();
        msgp.setLayout(new FlowLayout(FlowLayout.LEFT));
        msgp.add(helptxt);
        add("Center", msgp);

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        add("South", okp);

        pack();
        // Set after pack, so the window keeps the size of its contents.
        setResizable(false);
    }

    public boolean action(Event evt, Object arg) {
        // In the AWT 1.0 event model a button's action arg is its label.
        if (arg.equals("Close")) {
            dispose();
            return true;
        }
        return super.action(evt, arg);
    }

    public boolean handleEvent(Event evt) {
        // The close box disposes the dialog, as Close does.
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }
}
