/*
 * Builds the non-modal settings dialog for a zero pad block, with a name field and a target length
 * in samples, and writes accepted values into the ZeroPadPart it edits. Update validates the
 * length, stores it, executes the part and then renames it, cutting the name to six characters.
 * Close and the window's close box both clear the part's dialog_open flag, which the part's
 * openDialog tests before creating a dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Dialog class for handling the zero pad block
 */

class ZeroPadDialog extends Dialog {
    Frame frame;
    GraphPanel graphPanel;
    ZeroPadPart part;
    String partName;
    Label outlabel;
    Label header;

    TextField nameField = null;
    Choice signal = new Choice();
    TextField padLengthField;
    int padlength;

    Font helvetica = new Font("Helvetica", Font.BOLD, 20);
    Font roman = new Font("TimesRoman", Font.PLAIN, 12);

    String[] ZeroPadHelp = {"",
            " Block Name : Zero Pad Block",
            " ",
            " Input(s)   :  (1) D/T signal.",
            " ",
            " Output(s)  :  (1) D/T signal.",
            " ",
            " Description:",
            "    This block performs zero padding for the input data upto the ",
            "    specified length. The zero pad length specified is the final ",
            "    length of the signal in samples. If the final length is less ",
            "    than the incoming signal length, the signal will be truncated."
    };


    public ZeroPadDialog(GraphPanel graphPanel, Frame frame, ZeroPadPart part) {
        super(frame, "Zero Pad", false);
        this.graphPanel = graphPanel;
        // Help and error dialogs are owned by the graph panel's frame, not the frame argument.
        this.frame = graphPanel.frame;
        this.part = part;
        this.partName = part.partname;
        this.padlength = part.padlength;

        // Places the dialog at 400, 350; pack below replaces the 100 by 100 size with the
        // preferred size.
        reshape(400, 350, 100, 100);

        // HEADER PANEL
        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        String label = "Zero Pad Settings";
        headerp.add(new Label(label));

        // NAME PANEL
        Panel namep = new Panel();
        namep.setLayout(new FlowLayout(FlowLayout.LEFT));
        namep.add(new Label("Name:"));
        nameField = new TextField(partName, 6);
        namep.add(nameField);

        Panel padlf = new Panel();
        padlf.setLayout(new FlowLayout(FlowLayout.LEFT));
        padlf.add(new Label("Zero Pad Length"));

        // Starts from the part's current length, which is MAXSIZE until changed.
        padLengthField = new TextField("" + padlength, 4);
        padlf.add(padLengthField);

        Panel tvalp = new Panel();
        tvalp.setLayout(new BorderLayout());
        tvalp.add("North", namep);
        tvalp.add("Center", padlf);

        // CLOSE/UPDATE/HELP PANEL
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Update"));
        okp.add(new Button("Help"));

        this.setLayout(new BorderLayout());
        this.add("North", headerp);
        this.add("Center", tvalp);
        this.add("South", okp);
        this.pack();
        this.setResizable(false);
    }

    public boolean action(Event evt, Object arg) {
        if (arg.equals("Close")) {
            // Clearing dialog_open lets the part open a new dialog later.
            part.dialog_open = false;
            dispose();
        } else if (arg.equals("Help")) {
            new HelpDialog("Zero Pad Help", "Zero Pad Block", ZeroPadHelp, this.frame).show();
        } else if (arg.equals("Update")) {
            setPartPara();
        } else return super.action(evt, arg);
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            part.dialog_open = false;
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

    public void setPartPara() {
        try {
            String newName = nameField.getText();
            // A parse failure, or a length outside the part's 8192-sample buffers, throws here,
            // before the part executes or is renamed.
            int p = Integer.valueOf(padLengthField.getText()).intValue();
            if (p < 0 || p > part.MAXSIZE) throw new NumberFormatException();
            // The length is stored and the part executed before the name is handled, so the name
            // never blocks an update.
            part.padlength = p;
            part.executeBlock();
            // Names are capped at six characters, the width of the field: "ZeroPad1" becomes
            // "ZeroPa".
            if (newName.length() > 6) {
                newName = newName.substring(0, 6);
            }

            String oldname = part.getName1();
            part.setName(newName);
            graphPanel.hitpart = part.partno;
            // The graph panel receives the old name so it can relabel the block.
            graphPanel.changePartName(oldname, newName);
        } catch (NumberFormatException e) {
            ErrorDialog ed = new ErrorDialog(this.frame, "Error", true, "Please verify input");
            ed.show();
        }
    }
}
