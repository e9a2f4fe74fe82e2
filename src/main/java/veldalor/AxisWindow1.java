/*
 * A modal dialog for a spectrogram's zoom window, where X is time and Y is frequency. The
 * constructor reads the current sample range from the SpectrogramPart and the bin range from the
 * SpectrogramGraphPanel, and shows them in seconds and in frequency. Set Axis converts the four
 * fields back to indices. It writes both ranges to the panel and the X range to the part's loop
 * bounds, then marks the part as manually zoomed.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class AxisWindow1 extends Dialog {

    int sigtype;
    double sampleInt;
    double minXVal;
    int fftpoint;

    TextField YminField;
    TextField YmaxField;
    TextField XminField;
    TextField XmaxField;
    Frame frame;

    GraphPanel graphpanel;
    SpectrogramPart part;
    SpectrogramGraphPanel inpanel;

    public AxisWindow1(Frame frame, GraphPanel graphpanel, SpectrogramPart part, SpectrogramGraphPanel inpanel) {

        super(frame, "Axis Limits", true);
        this.frame = frame;
        this.sampleInt = part.sampleInt;
        this.minXVal = part.MinXval;
        this.fftpoint = part.fftpoint;
        this.part = part;
        this.inpanel = inpanel;

        Panel axisp = new Panel();

        // Y axis shows frequency, converted from FFT bin indices
        YminField = new TextField("" + ((int) (1000 * inpanel.StartYindx / (part.sampleInt * part.fftpoint))) / 1000.0, 3);
        // Bin k shows as k/(sampleInt·fftpoint): with fftpoint=256 and sampleInt=1/8000, bin 128
        // reads 4000.
        YmaxField = new TextField("" + ((int) (1000 * inpanel.EndYindx / (part.sampleInt * part.fftpoint))) / 1000.0, 3);

        // X axis shows time, converted from sample indices
        XminField = new TextField("" + ((int) (1000 * (part.iLoopStart * part.sampleInt + part.MinXval))) / 1000.0, 3);
        // Sample index 400 with sampleInt=0.001 and MinXval=0.5 reads 400·0.001+0.5=0.9.
        XmaxField = new TextField("" + ((int) (1000 * (part.iLoopEnd * part.sampleInt + part.MinXval))) / 1000.0, 3);


        axisp.setLayout(new GridLayout(2, 5));
        axisp.add(new Label("X-axis:"));
        axisp.add(new Label("Min:"));
        axisp.add(XminField);
        axisp.add(new Label("Max:"));
        axisp.add(XmaxField);
        axisp.add(new Label("Y-axis:"));
        axisp.add(new Label("Min:"));
        axisp.add(YminField);
        axisp.add(new Label("Max:"));
        axisp.add(YmaxField);

        setLayout(new BorderLayout());
        add("North", axisp);

        Panel buttonp = new Panel();
        buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonp.add(new Button("Set Axis"));
        add("South", buttonp);
        setBackground(Color.lightGray);
        setResizable(false);
        pack();
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

    public boolean action(Event evt, Object arg) {
        if (evt.target instanceof Button) {
            if (arg.equals("Set Axis")) {
                setNewAxisLim();
                dispose();
            }
        }
        return true;
    }

    public void setNewAxisLim() {
        // Non-numeric text throws NumberFormatException here, before any index or flag is changed.
        double XminDisp = Double.valueOf(XminField.getText()).doubleValue();
        double XmaxDisp = Double.valueOf(XmaxField.getText()).doubleValue();

        double YminDisp = Double.valueOf(YminField.getText()).doubleValue();
        double YmaxDisp = Double.valueOf(YmaxField.getText()).doubleValue();

        // These are the inverse mappings, rounded to whole indices. For example, a frequency of
        // 4000 with fftpoint=256 and sampleInt=1/8000 gives bin 4000·256/8000=128.
        double Xmin = (int) Math.round((XminDisp - minXVal) / sampleInt);
        double Xmax = (int) Math.round((XmaxDisp - minXVal) / sampleInt);
        double Ymin = (int) Math.round(YminDisp * sampleInt * fftpoint);
        double Ymax = (int) Math.round(YmaxDisp * sampleInt * fftpoint);

        // A reversed X range restarts at zero, and its shown value is zeroed as well.
        if (Xmin >= Xmax) {
            Xmin = 0;
            XminDisp = 0;
        }
        // For Y, the bound on the zero side is set to zero together with its display value. If
        // Ymax is exactly zero, the reversed range is kept.
        if (Ymin >= Ymax) {
            if (Ymax > 0) {
                Ymin = 0;
                YminDisp = 0;
            } else if (Ymax < 0) {
                Ymax = 0;
                YmaxDisp = 0;
            }
        }

        // limit the frequency axis to the Nyquist frequency
        if (Ymax > fftpoint / 2) {
            // fftpoint/2 is integer division. For example, bin 200 with fftpoint=256 becomes 128,
            // and the display becomes 1/(2·sampleInt), which is 4000 at sampleInt=1/8000.
            Ymax = fftpoint / 2;
            YmaxDisp = 1 / (2.0 * sampleInt);
        }

        XminField.setText("" + XminDisp);
        XmaxField.setText("" + XmaxDisp);
        YminField.setText("" + YminDisp);
        YmaxField.setText("" + YmaxDisp);

        // The panel gets both index ranges, while the part gets only the X range, as its loop
        // bounds.
        inpanel.StartYindx = (int) Ymin;
        inpanel.EndYindx = (int) Ymax;
        inpanel.StartXindx = (int) Xmin;
        inpanel.EndXindx = (int) Xmax;
        part.iLoopStart = (int) Xmin;
        part.iLoopEnd = (int) Xmax;
        // Both flags are set on every Set Axis, even when the limits are left unchanged.
        part.manualaxis = true;
        part.zoomed = true;
    }

}
