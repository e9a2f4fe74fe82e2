/*
 * Shows an error box with two centred labels, a heading above a message, and a single Ok button
 * beneath; the exclusive flag is passed to Dialog as its modality. The four-argument constructor
 * supplies the heading "ERROR!" and defers to the five-argument one, which builds the whole layout
 * and packs it. The dialog closes itself when Ok is pressed or when the window's close control is
 * used, and reports neither to its owner.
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
* Pops up an Error Dialog showing the given message.
*/
class ErrorDialog extends Dialog {
    
    Frame frame;
    public ErrorDialog(Frame frame, String title, boolean exclusive, String message){
        this(frame, title, exclusive, "ERROR!", message);
    }

    /**
     * As above with the given heading in place of "ERROR!" (WarningDialog).
     */
    ErrorDialog(Frame frame, String title, boolean exclusive, String heading, String message){
        super(frame, title, exclusive);
        // Save the owner and set the dialog bounds
        this.frame = frame;
        // Only the position (250, 250) lasts, because pack() further down resets the size to the
        // preferred size of the contents.
        reshape(250, 250, 275, 200);
        
        Panel textpanel = new Panel();
        textpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        textpanel.add(new Label(heading));
        
        Panel textpanel2 = new Panel();
        textpanel2.setLayout(new FlowLayout(FlowLayout.CENTER));
        textpanel2.add(new Label(message));
        
        Panel p1 = new Panel();
        p1.setLayout(new BorderLayout());
        p1.add("North", textpanel);
        p1.add("South", textpanel2);
        
        
        // Create a panel to hold an "Ok" button
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Ok"));
        
        setLayout(new BorderLayout());
        add("North", p1);
        add("South", okp);
        pack();
        setResizable(false);
    }
    
    public boolean action(Event e, Object arg) {
        // arg is the pressed button's label, so "Ok" must match the button text added below; any
        // other action is passed on to Dialog.
        if (arg.equals("Ok")) {
            dispose();
            return true;
        } 
        else return super.action(e, arg);
    }
    
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        } else return super.handleEvent(evt);
    }
    
}
