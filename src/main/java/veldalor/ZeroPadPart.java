/*
 * Pads or truncates a uniformly sampled signal to padlength samples. executeBlock checks the
 * sampling of the input's data3 row; if it is uniform it either extends data3 by the sample step
 * and data1 with zeros up to padlength, or reports a shorter size to truncate, and otherwise it
 * shows an error and passes the input through unchanged. The pad length is set by ZeroPadDialog or
 * by loadScriptParameters.
 */
package veldalor;

import java.awt.Frame;

/**
 * Part class for handling the Zero Pad block
 */

public class ZeroPadPart extends Part {
    Frame frame;
    ZeroPadDialog d;
    UtilityFunctions util;
    public double tol = 0.0001;
    public double dt;
    /**
     * Target output length in samples; the dialog accepts only values from 0 to MAXSIZE.
     */
    int padlength = MAXSIZE;
    public double[] x;
    public double[] y;

    public void Part() {
    }

    public ZeroPadPart(String name) {
        this.name = name;
        // The part name drops the first two characters of the block name.
        this.partname = name.substring(2);
    }

    public void executeBlock() {
        //proceed only if sampling is uniform
        util = new UtilityFunctions();
        dt = util.checkSampling(data3[0], sig_size[0], tol);
        // A step of 0.0 from checkSampling means the input was not uniformly sampled within tol,
        // so the input is republished as it is.
        if (dt == 0.0) {
            ErrorDialog ed = new ErrorDialog(frame, "Error", true, "The input signal is not uniformly sampled. Please resample.");
            ed.show();
            super.setSigType(TIMESIG, 0);
            super.setSigSize(sig_size[0], 0);
            super.setData1(data1[0], 0);
            super.setData3(data3[0], 0);
            super.setData2(data2[0], 0);
            super.setData6(data6[0], 0);
            super.updateBlock();
        } else {
            // Truncation reuses the input arrays and only reports padlength as the size; equal
            // lengths take the copy branch.
            if (padlength < sig_size[0]) {
                x = data3[0];
                y = data1[0];
            } else {
                x = new double[padlength];
                y = new double[padlength];
                System.arraycopy(data3[0], 0, x, 0, sig_size[0]);
                System.arraycopy(data1[0], 0, y, 0, sig_size[0]);
                for (int i = sig_size[0]; i < padlength; i++) {
                    y[i] = 0.0;
                    // Each padded position continues the sample axis: with x = 0, 0.5, 1.0 and dt
                    // 0.5, padding to 5 adds 1.5 and 2.0 with y = 0.
                    x[i] = x[i - 1] + dt;
                }
            }
            super.setSigType(TIMESIG, 0);

            super.setSigSize(padlength, 0);
            super.setData1(y, 0);
            super.setData3(x, 0);
            super.setData2(data2[0], 0);
            super.setData6(data6[0], 0);
            super.updateBlock();
        }
    }

    public void openDialog(GraphPanel gp) {
        if (dialog_open == false) {
            dialog_open = true;
            d = new ZeroPadDialog(gp, gp.frame, this);
            if (JDSPscript == true) {
                d.setPartPara();
                d.dispose();
                dialog_open = false;
                JDSPscript = false;
            } else {
                d.show();
            }
        }
    }

    /**
     * The part name and the pad length are saved. loadScriptParameters reads them back from
     * varS[0] and varI[0].
     */
    public String saveScriptParameters() {
        super.setSavedVariableString(partname);
        super.setSavedVariableInt(padlength);
        generateMATLABcode();
        super.concatenate();
        return SavedParameters;
    }

    public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
        this.partname = varS[0];
        padlength = varI[0];
    }

    public void deletePart() {
        if (dialog_open == true) d.dispose();
        dialog_open = false;
    }

    private void generateMATLABcode() {
        String Mcommand = "\n% Zero Pad: Not yet available\n";
        super.setMATLABExport(Mcommand);
    }
}
