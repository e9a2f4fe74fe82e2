/*
 * Non-modal AWT dialog that edits the Taner filter settings of the FilterPart held by a parent
 * FilterDialog. The constructor copies the part's name, type and parameter mode. It builds one row
 * of fields for the three critical frequencies and one for the three time periods, and greys out
 * the lower and center fields for Low-Pass. Choice events toggle those fields, and Update calls
 * setPartPara. setPartPara reads the selected mode, clamps the values against the part's sample
 * interval dt, derives the reciprocal set, and writes both to the part and the fields. Close and
 * the window's close box both clear the parent's tanerD flag before disposing.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class TanerFilterDialog extends Dialog {

    Frame frame;
    GraphPanel graphPanel;
    FilterDialog filterDialog;
    /**
     * The same FilterPart object the parent dialog holds, so setPartPara edits it in place rather
     * than returning a copy.
     */
    FilterPart part;
    String partName;
    /**
     * Initial copies from the part; setPartPara overwrites both from the two Choices before using
     * them, so these only drive the initial field layout.
     */
    String filterType;
    String filterParamType;

    TextField nameField = null;
    TextField flField;
    TextField fhField;
    TextField fcField;
    TextField TlField;
    TextField ThField;
    TextField TcField;
    Choice filterTypec;
    Choice filterParamTypec;

    Font helvetica = new Font("Helvetica", Font.BOLD, 20);
    Font roman = new Font("TimesRoman", Font.PLAIN, 12);

    public TanerFilterDialog(GraphPanel graphPanel, Frame frame, FilterDialog filterDialog) {
        super(frame, "Taner Filter design", false);
        this.graphPanel = graphPanel;
        // The frame stored here, later the owner of the error dialog, comes from graphPanel; the
        // frame argument is used only as this dialog's owner in the super call.
        this.frame = graphPanel.frame;
        this.filterDialog = filterDialog;
        part = filterDialog.part;
        partName = filterDialog.part.partname;
        filterParamType = filterDialog.part.filterParamType;
        filterType = filterDialog.part.filterType;

        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        headerp.add(new Label("Taner Filter Parameters"));

        Panel namep = new Panel();
        namep.setLayout(new FlowLayout(FlowLayout.LEFT));
        namep.add(new Label("Name:"));
        nameField = new TextField(partName, 6);
        namep.add(nameField);

        Panel topp = new Panel();
        topp.setLayout(new GridLayout(2, 1));
        topp.add(headerp);
        topp.add(namep);

        filterTypec = new Choice();
        filterTypec.addItem("Low-Pass");
        filterTypec.addItem("Band-Pass");
        Panel ftypep = new Panel();
        ftypep.setLayout(new FlowLayout(FlowLayout.LEFT));
        ftypep.add(new Label("Type:"));
        ftypep.add(filterTypec);
        // select(String) matches item labels exactly, so the part's filterType must be spelled
        // "Low-Pass" or "Band-Pass" for the stored type to show as selected.
        filterTypec.select(filterType);
        filterParamTypec = new Choice();
        filterParamTypec.addItem("Frequency");
        filterParamTypec.addItem("Time-Period");
        Panel fil_typep = new Panel();
        fil_typep.setLayout(new FlowLayout(FlowLayout.LEFT));
        fil_typep.add(new Label("Filter using:"));
        fil_typep.add(filterParamTypec);
        filterParamTypec.select(filterParamType);

        Panel typep1 = new Panel();
        typep1.setLayout(new BorderLayout());
        typep1.add("West", ftypep);
        typep1.add("Center", fil_typep);

        // filter parameters

        flField = new TextField("" + part.fl, 4);
        // These texts are provisional; the type-specific block near the end of the constructor
        // rewrites or blanks them.
        fcField = new TextField("" + part.fc, 4);
        fhField = new TextField("" + part.fh, 4);

        Panel pbp = new Panel();
        pbp.setLayout(new FlowLayout(FlowLayout.LEFT));
        pbp.add(new Label("Critical Freq (fl,fc,fh cycles/units): ("));
        pbp.add(flField);
        pbp.add(new Label(","));
        pbp.add(fcField);
        pbp.add(new Label(","));
        pbp.add(fhField);
        pbp.add(new Label(")"));

        //TIME PERIOD :::: 

        TlField = new TextField("" + part.Tl, 4);
        // Periods are kept alongside frequencies so either set can be entered; setPartPara derives
        // the other set as reciprocals.
        TcField = new TextField("" + part.Tc, 4);
        ThField = new TextField("" + part.Th, 4);

        Panel pbp1 = new Panel();
        pbp1.setLayout(new FlowLayout(FlowLayout.LEFT));
        pbp1.add(new Label("Time Period (Tl,Tc,Th units):         ("));
        pbp1.add(TlField);
        pbp1.add(new Label(","));
        pbp1.add(TcField);
        pbp1.add(new Label(","));
        pbp1.add(ThField);
        pbp1.add(new Label(")"));

        Panel fibp = new Panel();
        fibp.setLayout(new BorderLayout());
        fibp.add("North", pbp);
        fibp.add("South", pbp1);

        Panel parp = new Panel();
        parp.setLayout(new BorderLayout());
        parp.add("North", topp);
        parp.add("Center", typep1);

        parp.add("South", fibp);

        Panel buttonp = new Panel();
        buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonp.add(new Button("Close"));
        buttonp.add(new Button("Update"));

        setLayout(new BorderLayout());
        add("North", parp);

        add("South", buttonp);

        // Applies the enabled/greyed state for the starting type, since action only runs when the
        // user changes a Choice. Low-Pass leaves only fh and Th editable. A type matching neither
        // label leaves all six fields enabled with their provisional texts.
        if (filterType.equals("Low-Pass")) {
            flField.setText("");
            flField.disable();
            flField.setBackground(Color.gray);
            fcField.setText("");
            fcField.disable();
            fcField.setBackground(Color.gray);
            fhField.setText("" + part.fh);
            fhField.enable();
            fhField.setBackground(Color.white);
            TlField.setText("");
            TlField.disable();
            TlField.setBackground(Color.gray);
            TcField.setText("");
            TcField.disable();
            TcField.setBackground(Color.gray);
            ThField.setText("" + part.Th);
            ThField.enable();
            ThField.setBackground(Color.white);
        }
        if (filterType.equals("Band-Pass")) {
            flField.setText("" + part.fl);
            flField.enable();
            flField.setBackground(Color.white);
            fcField.setText("" + part.fc);
            fcField.enable();
            fcField.setBackground(Color.white);
            fhField.setText("" + part.fh);
            fhField.enable();
            fhField.setBackground(Color.white);
            TlField.setText("" + part.Tl);
            TlField.enable();
            TlField.setBackground(Color.white);
            TcField.setText("" + part.Tc);
            TcField.enable();
            TcField.setBackground(Color.white);
            ThField.setText("" + part.Th);
            ThField.enable();
            ThField.setBackground(Color.white);
        }

        pack();
        setResizable(false);

    }

    /**
     * Uses the AWT 1.0 event model. Both Choices share one branch and are told apart only by the
     * item label, which works because the four labels are distinct. Switching type reloads field
     * text from the part's stored values, so unsaved typing is lost.
     */
    public boolean action(Event evt, Object arg) {
        if (evt.target instanceof Choice) {
            // The mode recorded here is not used on Update, because setPartPara re-reads both
            // Choices.
            if (arg.equals("Frequency")) {
                filterParamType = "Frequency";
            }
            if (arg.equals("Time-Period")) {
                filterParamType = "Time-Period";
            }
            if (arg.equals("Low-Pass")) {
                flField.setText("");
                flField.disable();
                flField.setBackground(Color.gray);
                fcField.setText("");
                fcField.disable();
                fcField.setBackground(Color.gray);
                fhField.setText("" + part.fh);
                fhField.enable();
                fhField.setBackground(Color.white);
                TlField.setText("");
                TlField.disable();
                TlField.setBackground(Color.gray);
                TcField.setText("");
                TcField.disable();
                TcField.setBackground(Color.gray);
                ThField.setText("" + part.Th);
                ThField.enable();
                ThField.setBackground(Color.white);
            }
            if (arg.equals("Band-Pass")) {
                flField.setText("" + part.fl);
                flField.enable();
                flField.setBackground(Color.white);
                fcField.setText("" + part.fc);
                fcField.enable();
                fcField.setBackground(Color.white);
                fhField.setText("" + part.fh);
                fhField.enable();
                fhField.setBackground(Color.white);
                TlField.setText("" + part.Tl);
                TlField.enable();
                TlField.setBackground(Color.white);
                TcField.setText("" + part.Tc);
                TcField.enable();
                TcField.setBackground(Color.white);
                ThField.setText("" + part.Th);
                ThField.enable();
                ThField.setBackground(Color.white);
            }
        } else {
            // Returning true marks Close and Update as handled; events from other components fall
            // through to Dialog's default handling.
            if (evt.target instanceof Button) {
                if (arg.equals("Close")) {
                    filterDialog.tanerD = false;
                    dispose();
                } else if (arg.equals("Update")) {
                    setPartPara();
                }
            } else {
                return super.action(evt, arg);
            }
        }
        return true;
    }

    public boolean handleEvent(Event evt) {
        // The window's close box gets the same cleanup as the Close button, so tanerD is cleared
        // whichever way the dialog is dismissed.
        if (evt.id == Event.WINDOW_DESTROY) {
            filterDialog.tanerD = false;
            dispose();
            return true;
        } else {
            return super.handleEvent(evt);
        }

    }

    /**
     * Each of the four mode/type branches parses its input fields before writing anything to part.
     * A NumberFormatException therefore leaves part fully unchanged, including the stored type,
     * mode and normalized values, and only shows the error dialog.
     */
    public void setPartPara() {

        try {
            filterType = filterTypec.getSelectedItem();
            filterParamType = filterParamTypec.getSelectedItem();
            if (filterParamType.equals("Frequency")) {
                if (filterType.equals("Low-Pass")) {

                    // The Nyquist limit is 0.5/dt. For example, with dt = 0.004 it is 125, so an
                    // entry of 200 becomes 125.
                    part.fh = Double.valueOf(fhField.getText()).doubleValue();
                    if (part.fh > 0.5 / part.dt) {
                        part.fh = 0.5 / part.dt;
                        // The int cast truncates the displayed value to four decimals: 62.123456
                        // shows as 62.1234, while part keeps the full value.
                        fhField.setText(Double.toString((int) (part.fh * 10000) / 10000.0));
                    }
                    // A zero or negative cutoff is replaced by Nyquist rather than rejected.
                    if (part.fh <= 0.0) {
                        part.fh = 0.5 / part.dt;
                        fhField.setText(Double.toString((int) (part.fh * 10000) / 10000.0));
                    }

                    // Low-pass is stored as a band symmetric about zero: fl = -fh and fc = 0. The
                    // periods mirror this with Tc = 0 and Tl = -Th instead of taking 1/0. For
                    // example, fh = 125 gives Th = 0.008 and Tl = -0.008.
                    part.fc = 0.0;
                    part.fl = -part.fh;
                    part.Th = 1 / part.fh;
                    part.Tc = 0.0;
                    part.Tl = -part.Th;
                    ThField.setText(Double.toString((int) (part.Th * 10000) / 10000.0));
                }
                if (filterType.equals("Band-Pass")) {
                    // All three frequencies are parsed before any clamping, so a bad entry in any
                    // field aborts the update. The checks then run top-down to keep fl < fc < fh:
                    // clamp fh, then pull fc below fh, then pull fl below fc.
                    double fl = Double.valueOf(flField.getText()).doubleValue();
                    double fc = Double.valueOf(fcField.getText()).doubleValue();
                    part.fh = Double.valueOf(fhField.getText()).doubleValue();
                    part.fl = fl;
                    part.fc = fc;
                    if (part.fh > 0.5 / part.dt) {
                        part.fh = 0.5 / part.dt;
                        fhField.setText(Double.toString((int) (part.fh * 10000) / 10000.0));
                    }
                    // The strict comparison lets fc equal fh; only fc above fh is replaced, by
                    // half of fh.
                    if (part.fh < part.fc) {
                        part.fc = part.fh / 2;
                        fcField.setText(Double.toString((int) (part.fc * 10000) / 10000.0));
                    }
                    // fl = fc/25. With fc = 62.5 this gives 2.5.
                    if (part.fc < part.fl) {
                        part.fl = part.fc / 25;
                        flField.setText(Double.toString((int) (part.fl * 10000) / 10000.0));
                    }
                    // Any nonpositive value resets all three to the defaults. With dt = 0.004
                    // these are fh = 125, fc = 62.5 and fl = 2.5.
                    if (part.fl <= 0.0 || part.fh <= 0.0 || part.fc <= 0.0) {
                        part.fh = 0.5 / part.dt;
                        fhField.setText(Double.toString((int) (part.fh * 10000) / 10000.0));
                        part.fc = part.fh / 2;
                        fcField.setText(Double.toString((int) (part.fc * 10000) / 10000.0));
                        part.fl = part.fc / 25;
                        flField.setText(Double.toString((int) (part.fl * 10000) / 10000.0));
                    }
                    // The period fields are rewritten from the final frequencies, so the two rows
                    // agree after Update.
                    part.Th = 1 / part.fh;
                    part.Tc = 1 / part.fc;
                    part.Tl = 1 / part.fl;
                    ThField.setText(Double.toString((int) ((1 / part.fh) * 10000) / 10000.0));
                    TlField.setText(Double.toString((int) ((1 / part.fl) * 10000) / 10000.0));
                    TcField.setText(Double.toString((int) ((1 / part.fc) * 10000) / 10000.0));
                }
            }
            if (filterParamType.equals("Time-Period")) {
                if (filterType.equals("Low-Pass")) {
                    // The shortest allowed period is dt/0.5 = 2·dt, the period of the Nyquist
                    // frequency. With dt = 0.004 an entry of 0.005 becomes 0.008.
                    part.Th = Double.valueOf(ThField.getText()).doubleValue();
                    if (part.Th < part.dt / 0.5) {
                        part.Th = part.dt / 0.5;
                        ThField.setText(Double.toString((int) (part.Th * 10000) / 10000.0));
                    }
                    if (part.Th <= 0.0) {
                        part.Th = part.dt / 0.5;
                        ThField.setText(Double.toString((int) (part.Th * 10000) / 10000.0));
                    }
                    // Mirrors the frequency low-pass layout: Tl = -Th and Tc = 0, with the
                    // frequencies derived as fh = 1/Th and fl = -fh.
                    part.Tc = 0.0;
                    part.Tl = -part.Th;
                    part.fh = 1 / part.Th;
                    part.fc = 0.0;
                    part.fl = -part.fh;
                }
                if (filterType.equals("Band-Pass")) {
                    // Period ordering is the reverse of frequency ordering, Th < Tc < Tl. The
                    // checks raise Th to 2·dt, raise Tc to twice Th when Th exceeds it, then raise
                    // Tl to 25 times Tc when Tc exceeds it.
                    double Tl = Double.valueOf(TlField.getText()).doubleValue();
                    double Tc = Double.valueOf(TcField.getText()).doubleValue();
                    part.Th = Double.valueOf(ThField.getText()).doubleValue();
                    part.Tl = Tl;
                    part.Tc = Tc;
                    if (part.Th < part.dt / 0.5) {
                        part.Th = part.dt / 0.5;
                        ThField.setText(Double.toString((int) (part.Th * 10000) / 10000.0));
                    }
                    if (part.Th > part.Tc) {
                        part.Tc = part.Th * 2;
                        TcField.setText(Double.toString((int) (part.Tc * 10000) / 10000.0));
                    }
                    if (part.Tc > part.Tl) {
                        part.Tl = part.Tc * 25;
                        TlField.setText(Double.toString((int) (part.Tl * 10000) / 10000.0));
                    }
                    // The period defaults, 2·dt, 4·dt and 100·dt (0.008, 0.016 and 0.4 for dt =
                    // 0.004), are the reciprocals of the frequency-mode defaults 125, 62.5 and
                    // 2.5.
                    if (part.Tl <= 0.0 || part.Th <= 0.0 || part.Tc <= 0.0) {
                        part.Th = part.dt / 0.5;
                        ThField.setText(Double.toString((int) (part.Th * 10000) / 10000.0));
                        part.Tc = part.Th * 2;
                        TcField.setText(Double.toString((int) (part.Tc * 10000) / 10000.0));
                        part.Tl = part.Tc * 25;
                        TlField.setText(Double.toString((int) (part.Tl * 10000) / 10000.0));
                    }
                    // The frequency fields are rewritten from the final periods so both rows show
                    // the same filter.
                    part.fh = 1 / part.Th;
                    part.fc = 1 / part.Tc;
                    part.fl = 1 / part.Tl;
                    fhField.setText(Double.toString((int) ((1 / part.Th) * 10000) / 10000.0));
                    flField.setText(Double.toString((int) ((1 / part.Tl) * 10000) / 10000.0));
                    fcField.setText(Double.toString((int) ((1 / part.Tc) * 10000) / 10000.0));
                }
            }
            // These are frequencies normalized by the sample interval, in cycles per sample.
            // Nyquist maps to 0.5. They are recomputed on every successful update, whatever the
            // mode, and the type and mode are stored with them.
            part.filterType = filterType;
            part.filterParamType = filterParamType;
            part.fhn = part.fh * part.dt;
            part.fln = part.fl * part.dt;
            part.fcn = part.fc * part.dt;
        } catch (NumberFormatException e) {
            // The error dialog is modal, and its owner is the frame taken from graphPanel.
            ErrorDialog ed = new ErrorDialog(frame, "Error", true, "Please verify input");
            ed.show();
        }
    }
}
