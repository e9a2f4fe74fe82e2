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

/**
 * Non-modal dialog that edits the Parks-McClellan settings of the part held by the owning
 * FilterDialog: the filter type, the band edges in the signal's units and the ripples in dB.
 * Update checks and stores them on the part (also normalised by dt); the owner's Update runs the
 * block.
 */
class MiniMaxDialog extends Dialog {

    Frame frame;
    GraphPanel graphPanel;
    FilterDialog filterDialog;
    FilterPart part;

    TextField fs2Field;
    TextField fp2Field;
    TextField fp1Field;
    TextField fs1Field;
    TextField rpField;
    TextField rsField;
    Choice filterTypec;

    public MiniMaxDialog(GraphPanel graphPanel, Frame frame, FilterDialog filterDialog) {
        super(frame, "Parks-McClellan Filter design", false);
        this.graphPanel = graphPanel;
        // Only the super call uses the frame argument; error dialogs are owned by
        // graphPanel.frame.
        this.frame = graphPanel.frame;
        this.filterDialog = filterDialog;
        part = filterDialog.part;

        Panel headerp = new Panel();
        headerp.setLayout(new GridLayout(2, 1));
        headerp.add(new Label("Parks-McClellan Filter Parameters", Label.CENTER));
        // Nyquist is half the sampling rate: dt = 0.001 shows 500 cycles/units.
        headerp.add(new Label("Nyquist: " + 0.5 / part.dt + " cycles/units", Label.CENTER));

        filterTypec = new Choice();
        filterTypec.addItem("Low-Pass");
        filterTypec.addItem("High-Pass");
        filterTypec.addItem("Band-Pass");
        Panel ftypep = new Panel();
        ftypep.setLayout(new FlowLayout(FlowLayout.LEFT));
        ftypep.add(new Label("Type:"));
        ftypep.add(filterTypec);
        // Selection is by label, so part.filterType is expected to hold one of the three labels
        // above, as setPartPara stores them.
        filterTypec.select(part.filterType);

        // Lower edges (high-pass and band-pass): stop then pass. Upper edges (low-pass and
        // band-pass): pass then stop.
        fs2Field = new TextField("" + part.fs2, 4);
        fp2Field = new TextField("" + part.fp2, 4);
        fp1Field = new TextField("" + part.fp1, 4);
        fs1Field = new TextField("" + part.fs1, 4);

        Panel lowp = new Panel();
        lowp.setLayout(new FlowLayout(FlowLayout.LEFT));
        lowp.add(new Label("Lower edges (fs2,fp2 cycles/units): ("));
        lowp.add(fs2Field);
        lowp.add(new Label(","));
        lowp.add(fp2Field);
        lowp.add(new Label(")"));

        Panel highp = new Panel();
        highp.setLayout(new FlowLayout(FlowLayout.LEFT));
        highp.add(new Label("Upper edges (fp1,fs1 cycles/units): ("));
        highp.add(fp1Field);
        highp.add(new Label(","));
        highp.add(fs1Field);
        highp.add(new Label(")"));

        rpField = new TextField("" + part.rp, 4);
        rsField = new TextField("" + part.rs, 4);
        Panel ripp = new Panel();
        ripp.setLayout(new FlowLayout(FlowLayout.LEFT));
        ripp.add(new Label("Pass-band ripple rp (dB):"));
        ripp.add(rpField);
        ripp.add(new Label("Stop-band attenuation rs (dB):"));
        ripp.add(rsField);

        Panel fibp = new Panel();
        fibp.setLayout(new GridLayout(3, 1));
        fibp.add(lowp);
        fibp.add(highp);
        fibp.add(ripp);

        Panel parp = new Panel();
        parp.setLayout(new BorderLayout());
        parp.add("North", headerp);
        parp.add("Center", ftypep);
        parp.add("South", fibp);

        Panel buttonp = new Panel();
        buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonp.add(new Button("Close"));
        buttonp.add(new Button("Update"));

        setLayout(new BorderLayout());
        add("North", parp);
        add("South", buttonp);

        // This runs after the fields were filled, so the edges the initial type does not use open
        // blank and disabled.
        setFields(filterTypec.getSelectedItem());

        pack();
        setResizable(false);
    }

    /**
     * Greys out and blanks the edges the type does not use: the lower pair for a low-pass, the
     * upper pair for a high-pass.
     */
    void setFields(String type) {
        TextField[] fields = {fs2Field, fp2Field, fp1Field, fs1Field};
        // Values come from the part, not the fields, so switching type drops edge edits not yet
        // applied by Update.
        double[] values = {part.fs2, part.fp2, part.fp1, part.fs1};
        for (int i = 0; i < 4; i++) {
            // Slots 0 and 1 (fs2, fp2) are used unless Low-Pass, and slots 2 and 3 (fp1, fs1)
            // unless High-Pass, so Band-Pass uses all four.
            boolean used = (i < 2) ? !type.equals("Low-Pass") : !type.equals("High-Pass");
            fields[i].setText(used ? "" + values[i] : "");
            fields[i].setEnabled(used);
            fields[i].setBackground(used ? Color.white : Color.gray);
        }
    }

    public boolean action(Event evt, Object arg) {
        // Only a change of type reaches here; it touches the fields, not the part.
        if (evt.target instanceof Choice) {
            // part.filterType stays as it was until Update calls setPartPara.
            setFields((String) arg);
        } else if (evt.target instanceof Button) {
            if (arg.equals("Close")) {
                // Clearing parksD tells the owning FilterDialog that this dialog has closed.
                filterDialog.parksD = false;
                // Both ways of closing clear parksD before disposing.
                dispose();
            } else if (arg.equals("Update")) {
                setPartPara();
            }
        } else {
            return super.action(evt, arg);
        }
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            filterDialog.parksD = false;
            dispose();
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    /**
     * Reads the edges the selected type uses and the ripples. Edges must rise as
     * 0 < fs2 < fp2 < fp1 < fs1 < Nyquist (each type using its own pair) and rp, rs must be above
     * zero; otherwise the part is left as it was and an error is shown. Valid values are stored
     * with their normalised copies (f*dt, cycles per sample).
     */
    public void setPartPara() {
        try {
            String type = filterTypec.getSelectedItem();
            // Unused edges keep their stored values, so the blank disabled fields are never
            // parsed; a blank text would throw NumberFormatException.
            double fs2 = part.fs2, fp2 = part.fp2, fp1 = part.fp1, fs1 = part.fs1;
            if (!type.equals("Low-Pass")) {
                fs2 = Double.valueOf(fs2Field.getText()).doubleValue();
                fp2 = Double.valueOf(fp2Field.getText()).doubleValue();
            }
            if (!type.equals("High-Pass")) {
                fp1 = Double.valueOf(fp1Field.getText()).doubleValue();
                fs1 = Double.valueOf(fs1Field.getText()).doubleValue();
            }
            double rp = Double.valueOf(rpField.getText()).doubleValue();
            double rs = Double.valueOf(rsField.getText()).doubleValue();
            double nyq = 0.5 / part.dt;

            boolean inOrder;
            String rule;
            if (type.equals("Low-Pass")) {
                inOrder = 0.0 < fp1 && fp1 < fs1 && fs1 < nyq;
                rule = "0 < fp1 < fs1 < ";
            } else if (type.equals("High-Pass")) {
                inOrder = 0.0 < fs2 && fs2 < fp2 && fp2 < nyq;
                rule = "0 < fs2 < fp2 < ";
            } else {
                // For a band-pass the pass band (fp2, fp1) lies between the two stop bands.
                inOrder = 0.0 < fs2 && fs2 < fp2 && fp2 < fp1 && fp1 < fs1 && fs1 < nyq;
                rule = "0 < fs2 < fp2 < fp1 < fs1 < ";
            }
            if (!inOrder) {
                new ErrorDialog(frame, "Error", true,
                    "Band edges must rise as " + rule + nyq + " (Nyquist)").show();
                return;
            }
            // Written as a negation so that a NaN entry fails the test too.
            if (!(rp > 0.0 && rs > 0.0)) {
                new ErrorDialog(frame, "Error", true, "rp and rs must be above 0 dB").show();
                return;
            }

            // Nothing is stored until parsing and both checks pass, so a rejected entry leaves the
            // part as it was.
            part.filterType = type;
            part.fs2 = fs2;
            part.fp2 = fp2;
            part.fp1 = fp1;
            part.fs1 = fs1;
            part.rp = rp;
            part.rs = rs;
            // With dt = 0.001, fs2 = 100 is stored as fsn2 = 0.1 cycles per sample.
            part.fsn2 = fs2 * part.dt;
            part.fpn2 = fp2 * part.dt;
            part.fpn1 = fp1 * part.dt;
            part.fsn1 = fs1 * part.dt;
        } catch (NumberFormatException e) {
            // Any unparseable field ends here before anything is stored.
            ErrorDialog ed = new ErrorDialog(frame, "Error", true, "Please verify input");
            ed.show();
        }
    }
}
