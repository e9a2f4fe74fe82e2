/*
 * Builds the non-modal settings dialog for a taper block and pushes its values into the WindowPart
 * it edits. The constructor copies the part's type, length, sample interval and beta into fields
 * and seeds the controls from them; after that the dialog reads its own text fields and choice,
 * not those copies. Update runs setPartPara, which parses the fields into the part, re-executes it
 * and renames it after the chosen type. Close and the window's close box both dispose the dialog
 * and clear the part's dialog_open flag, which the part's openDialog checks before creating
 * another dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class WindowDialog extends Dialog {
    Frame frame;
    GraphPanel graphPanel;
    WindowPart part;
    String partName;
    String windowType;
    /**
     * Window length in samples, as last computed by the part from the depth/time length and the
     * sample interval.
     */
    int winlength;
    /**
     * Window length in depth/time units; the part divides it by the sample interval to get the
     * sample count.
     */
    double winlengthkyr;
    double sampleInt;
    double beta;
    WinGraphPanel winpanel;
    TextField lengthField = null;
    TextField lengthsField = null;
    TextField betaField = null;
    Choice wintype = new Choice();

    String[] WindowHelp = {" ",
            " Block Name : Taper",
            " ",
            " Input(s)  : (1) Time domain signal.",
            "",
            " Output(s) : (1) Time domain signal.",
            "",
            " Description: ",
            "   This block generates time domain tapers.",
            "   The various tapers implemented are:",
            "      - Rectangular (Boxcar)",
            "      - Bartlett ",
            "      - Hamming ",
            "      - Hanning ",
            "      - Blackman ",
            "      - Kaiser ",
            "      - Tukey ",
            "      - Gauss ",
            "   The taper length can be set in depth/time, and the length",
            "   in samples will be displayed based on the sampling interval",
            "   passed by the previous block. The Beta/Alpha parameter for ",
            "   the Kaiser/Tukey/Gauss window can be set to a desired value."
    };


    public WindowDialog(GraphPanel graphPanel, Frame frame, WindowPart part) {
        super(frame, "Window", false);
        this.graphPanel = graphPanel;
        // The owner for help and error dialogs comes from the graph panel, not from the frame
        // argument that is passed to super.
        this.frame = graphPanel.frame;
        this.part = part;
        this.partName = part.partname;
        this.winlength = part.winlength;
        this.winlengthkyr = part.winlengthkyr;
        this.sampleInt = part.sampleInt;
        this.windowType = part.windowType;
        this.beta = part.winbeta;


        // HEADER PANEL
        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        String label = "Taper";
        headerp.add(new Label(label));

        // TYPE AND LENGTH PANEL
        Panel cbp = new Panel();
        cbp.setLayout(new FlowLayout(FlowLayout.LEFT));
        cbp.add(new Label("Type:"));
        wintype.addItem("Rect.");
        wintype.addItem("Bartlett");
        wintype.addItem("Hamming");
        wintype.addItem("Hanning");
        wintype.addItem("Blackman");
        wintype.addItem("Kaiser");
        wintype.addItem("Tukey");
        wintype.addItem("Gauss");
        // Selects the entry whose label equals the part's stored type, so these labels must match
        // the strings WindowPart compares against.
        wintype.select(this.windowType);
        cbp.add(wintype);

        Panel lengthp = new Panel();
        lengthp.setLayout(new FlowLayout(FlowLayout.LEFT));
        lengthp.add(new Label("Length(D/T): "));
        // Shows the depth/time length truncated toward zero to two decimals: 12.345 becomes (int)
        // 1234.5 = 1234, then 12.34. Update reparses this text, so an unedited field can still
        // shorten the stored length.
        lengthField = new TextField("" + (int) (this.winlengthkyr * 100) / 100.0, 4);
        lengthp.add(lengthField);
        cbp.add(lengthp);

        Panel lengthsp = new Panel();
        lengthsp.setLayout(new FlowLayout(FlowLayout.LEFT));
        lengthsp.add(new Label("Length(Samples): "));
        lengthsField = new TextField("" + this.winlength, 4);
        lengthsp.add(lengthsField);
        // Display only: the sample count is derived by the part, and setPartPara rewrites this
        // field after each update.
        lengthsField.setEnabled(false);

        Panel betap = new Panel();
        betap.setLayout(new FlowLayout(FlowLayout.LEFT));
        betap.add(new Label("Beta/Alpha (Kaiser/Tukey/Gauss): "));
        betaField = new TextField("" + this.beta, 3);
        betap.add(betaField);
        // Only Kaiser, Tukey and Gauss use beta, so the field is greyed out and disabled for the
        // other types; action repeats this test whenever the choice changes.
        if (this.windowType.equals("Kaiser") || this.windowType.equals("Tukey") || this.windowType.equals("Gauss")) {
            betaField.enable();
            betaField.setBackground(Color.white);
        } else {
            betaField.disable();
            betaField.setBackground(Color.gray);
        }

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Update"));
        okp.add(new Button("Help"));

        Panel controlp = new Panel();
        // Four stacked rows: type with depth/time length, sample length, beta, then the buttons.
        controlp.setLayout(new GridLayout(4, 1));
        controlp.add(cbp);
        controlp.add(lengthsp);
        controlp.add(betap);
        controlp.add(okp);

        this.setLayout(new BorderLayout());
        this.add("North", headerp);
        winpanel = new WinGraphPanel(this, this.part, this.graphPanel);
        Panel graphp = new Panel();
        graphp.setLayout(new FlowLayout(FlowLayout.CENTER));
        graphp.add(winpanel);
        this.add("Center", graphp);
        this.add("South", controlp);
        this.pack();
        this.setResizable(false);
    }

    public boolean action(Event evt, Object arg) {
        if (evt.target instanceof Choice) {
            // For a Choice event, arg carries the newly selected label.
            if (arg.equals("Kaiser") || arg.equals("Tukey") || arg.equals("Gauss")) {
                betaField.enable();
                betaField.setBackground(Color.white);
            } else {
                betaField.disable();
                betaField.setBackground(Color.gray);
            }
        } else if (arg.equals("Close")) {
            dispose();
            // Clearing dialog_open lets the part's openDialog build a fresh dialog next time.
            part.dialog_open = false;
        } else if (arg.equals("Help")) {
            new HelpDialog("Taper Help", "Taper Block", WindowHelp, this.frame).show();
        } else if (arg.equals("Update")) {
            setPartPara();
        } else return super.action(evt, arg);
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            this.part.dialog_open = false;
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

    /**
     * Parsing order matters: a bad beta throws before anything changes, but a bad or negative
     * length throws after the new beta is already stored in the part, leaving the type as before.
     * Any NumberFormatException ends the update with an error dialog and skips execution and
     * renaming.
     */
    public void setPartPara() {
        try {
            String newLen = lengthField.getText();
            String newBeta = betaField.getText();
            part.setWinBeta(newBeta);
            part.setWinLength(newLen);
            part.setWinType(wintype.getSelectedItem());
            winpanel.newValues();
            // Runs after the new settings are in place; Windowing may cap winlength at 8191, and
            // the sample field below then shows that final value.
            part.executeBlock();
            String oldname = part.getName1();
            // The part is renamed to the window type label, and the graph panel is given the old
            // name so it can relabel the block.
            part.setName(wintype.getSelectedItem());

            lengthsField.setText(Integer.toString(part.winlength));
            graphPanel.hitpart = part.partno;
            this.graphPanel.changePartName(oldname, wintype.getSelectedItem());
        } catch (NumberFormatException e) {
            ErrorDialog ed = new ErrorDialog(this.frame, "Error", true, "Please verify input");
            ed.show();
        }
    }
}
