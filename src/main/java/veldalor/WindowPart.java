/*
 * Holds a taper block's settings and applies the selected window to its input signal. Settings
 * arrive through setWinBeta, setWinLength and setWinType, from the dialog or a loaded script, and
 * executeBlock then runs Windowing, which fills win with the taper over winlength samples, zeroes
 * the rest and multiplies the input by win into y. executeBlock publishes y as the output with
 * size winlength, passing the input's data3 and data6 rows through. The window type is a label
 * string shared with WindowDialog's choice, and dialog_open keeps a second dialog from opening.
 */
package veldalor;

public class WindowPart extends Part {

    public int winlength;
    /**
     * Length in depth/time units; winlength is this divided by sampleInt and rounded.
     */
    public double winlengthkyr;
    public double sampleInt;
    public String windowType;

    public double winbeta;
    WindowDialog d;

    /**
     * Taper coefficients; Windowing sets every entry from winlength up to 8191 to zero.
     */
    public double[] win = new double[MAXSIZE];
    /**
     * Output samples: input row 0 multiplied element by element by win.
     */
    public double[] y = new double[MAXSIZE];
    String MATLABcode = "win = rectwin(" + winlength + ");\n";
    String Mcommand = "\n";

    public void Part() {
    }

    public WindowPart(String name) {
        this.name = name;
        this.partname = "Rect.";

        this.windowType = "Rect.";
        this.winlengthkyr = 40;  // depth/time
        this.winbeta = 3;
        this.sampleInt = 1;
        // With sampleInt 1 the default length of 40 depth/time units gives 40 samples.
        this.winlength = (int) Math.round(winlengthkyr / sampleInt); //samples
        for (int i = 0; i <= 8191; i++) {
            this.win[i] = 0.0;
        }
        this.setWinType(windowType);
    }

    public void executeBlock() {
        Windowing();
        super.setSigType(TIMESIG, 0);
        // The output size is the window length, not the input's size, so samples past the taper
        // are dropped from the reported signal.
        super.setSigSize(winlength, 0);
        super.setData1(y, 0);
        super.setData3(data3[0], 0);
        super.setData6(data6[0], 0);
        super.updateBlock();
    }

    public void setWinBeta(String beta) {
        // Text that is not a number throws NumberFormatException, which the dialog catches.
        winbeta = Double.valueOf(beta).doubleValue();
    }

    public void setWinLength(String length) {
        // The sample interval is read from element 1 of the input's data6 row; a zero there falls
        // back to 1 so the division below stays finite. Example: length 40 with interval 0.5 gives
        // round(80.0) = 80 samples.
        sampleInt = data6[0][1];
        if (sampleInt == 0.0) sampleInt = 1;
        // A negative length is refused like text that is not a number.
        if (Double.valueOf(length).doubleValue() < 0) throw new NumberFormatException(length);
        winlengthkyr = Double.valueOf(length).doubleValue();
        winlength = (int) Math.round(winlengthkyr / sampleInt);
    }

    public void setWinType(String wintype) {
        windowType = wintype;
    }

    /**
     * Approximates the zeroth-order modified Bessel function of the first kind, with a polynomial
     * in (x/3.75)^2 below 3.75 and an exp(|x|)/sqrt(|x|) series in 3.75/|x| above it; the Kaiser
     * window divides by it.
     */
    public double bessel(double x) {
        double y, ans;
        double ax = Math.abs(x);
        if (ax < 3.75) {
            y = x / 3.75;
            y *= y;
            ans = 1.0 + y * (3.5156229 + y * (3.0899424 + y * (1.2067492
                    + y * (0.2659732 + y * (0.0360768 + y * 0.0045813)))));
        } else {
            y = 3.75 / ax;
            ans = (Math.exp(ax) / Math.sqrt(ax)) * (0.39894228 + y * (0.01328592
                    + y * (0.00225319 + y * (-0.00157565 + y * (0.00916281
                    + y * (-0.02057706 + y * (0.02635537 + y * (-0.01647633
                    + y * 0.00392377))))))));
        }
        return ans;
    }

    public void Windowing() {
        int i;
        double pi = 3.1415927;
        // Caps the length so the fill loops, which run up to index 8191, stay inside the buffers.
        if (winlength > 8191) winlength = 8191;
        if (windowType == "Rect.") {
            //Window definition
            for (i = 0; i < winlength; i++) {
                win[i] = 1.0;
            }
            for (i = winlength; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = rectwin(" + winlength + ");\n" + "win = win';\n";
        } else if (windowType == "Bartlett") {
            int L, N;
            // Triangle rising to a peak near the centre and falling back to zero: for L = 4, N =
            // 3, the values are 0, 2/3, 2 - 4/3 = 2/3 and 0.
            if (winlength % 2 == 0) {
                L = winlength;
                N = L - 1;
                //Window definition
                for (i = 0; i <= L / 2 - 1; i++) {
                    win[i] = 2.0 * i / N;
                }
                for (i = L / 2; i <= N; i++) {
                    win[i] = 2.0 - 2.0 * i / N;
                }
                for (i = N + 1; i <= 8191; i++) {
                    win[i] = 0.0;
                }
            } else {
                L = winlength;
                N = L - 1;
                //Window definition
                for (i = 0; i <= N / 2; i++) {
                    win[i] = 2.0 * i / N;
                }
                for (i = N / 2; i <= N; i++) {
                    win[i] = 2.0 - 2.0 * i / N;
                }
                for (i = N + 1; i <= 8191; i++) {
                    win[i] = 0.0;
                }
            }
            MATLABcode = "win = bartlett(" + winlength + ");\n" + "win = win';\n";
        } else if (windowType == "Hamming") {
            int L = winlength;
            int N = L - 1;
            //Window definition
            for (i = 0; i <= N; i++) {
                win[i] = 0.54 - 0.46 * Math.cos(2 * pi * i / N);
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = hamming(" + winlength + ");\n" + "win = win';\n";
        } else if (windowType == "Hanning") {
            int L = winlength;
            int N = L - 1;
            //Window definition
            for (i = 0; i <= N; i++) {
                win[i] = 0.5 - 0.5 * Math.cos(2 * pi * i / N);
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = hanning(" + winlength + ");\n" + "win = win';\n";
        } else if (windowType == "Blackman") {
            int L = winlength;
            int N = L - 1;
            //Window definition
            for (i = 0; i <= N; i++) {
                win[i] = 0.42 - 0.5 * Math.cos(2 * pi * i / N) + 0.08 * Math.cos(4 * pi * i / N);
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = blackman(" + winlength + ");\n" + "win = win';\n";
        } else if (windowType == "Kaiser") {
            int N = winlength - 1;
            //Window definition
            for (i = 0; i <= N; i++) {
                // The Bessel argument falls from beta at the centre to 0 at both ends, so the end
                // samples equal 1/I0(beta) and, for even N, the centre sample equals 1.
                win[i] = bessel(winbeta * Math.sqrt(1 - Math.pow((2.0 * i - N) / N, 2.0))) / bessel(winbeta);
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = kaiser(" + winlength + "," + winbeta + ");\n" + "win = win';\n";
        } else if (windowType == "Tukey") {
            int N = winlength - 1;
            double period = winbeta / 2.0;
            // tlow counts the samples in the rising cosine. Example: winlength 11, beta 0.5 gives
            // N = 10, period 0.25, tlow = floor(2.5) + 1 = 3 and thigh = 8, so samples 0 to 2 rise
            // from 0, 3 to 7 are 1 and 8 to 10 fall back to 0.
            int tlow = (int) (Math.floor(period * N)) + 1;
            int thigh = winlength - tlow;
            double time[] = new double[winlength];
            //Window definition
            if (winbeta <= 0.0) {
                for (i = 0; i <= N; i++) {
                    win[i] = 1.0;
                }
            } else if (winbeta >= 1.0) {
                for (i = 0; i <= N; i++) {
                    win[i] = 0.5 - 0.5 * Math.cos(2 * pi * i / N);
                }
            } else {
                for (i = 0; i <= N; i++) {
                    time[i] = i * 1.0 / N;
                }
                for (i = 0; i < tlow; i++) {
                    win[i] = (1 + Math.cos(pi / period * (time[i] - period))) / 2.0;
                }
                for (i = tlow; i < thigh; i++) {
                    win[i] = 1.0;
                }
                for (i = thigh; i <= N; i++) {
                    win[i] = (1 + Math.cos(pi / period * (time[i] - 1 + period))) / 2.0;
                }
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = tukeywin(" + winlength + "," + winbeta + ");\n" + "win = win';\n";
        } else if (windowType == "Gauss") {
            int L = winlength;
            int N = L - 1;
            double indset[] = new double[L];
            //Window definition
            for (i = 0; i <= N; i++) {
                // Gaussian centred at N/2 with its width set by beta relative to half the length.
                // Example: L = 5, beta 3 gives 1 at i = 2 and exp(-0.5 * (3 * -2 / 2.5)^2) =
                // exp(-2.88), about 0.056, at i = 0.
                win[i] = Math.exp(-0.5 * Math.pow(winbeta * (i - N / 2.0) / (0.5 * L), 2.0));
            }
            for (i = N + 1; i <= 8191; i++) {
                win[i] = 0.0;
            }
            MATLABcode = "win = gausswin(" + winlength + "," + winbeta + ");\n" + "win = win';\n";
        }
        // Applied over the whole buffer, so input samples past the window are multiplied by zero.
        for (i = 0; i < MAXSIZE; i++) {
            y[i] = data1[0][i] * win[i];
        }
    }


    /**
     * When JDSPscript is set, the dialog is built only to run setPartPara on values loaded from a
     * script and is then disposed; the flag is cleared so later openings show the dialog.
     */
    public void openDialog(GraphPanel gp) {
        if (dialog_open == false) {
            dialog_open = true;
            d = new WindowDialog(gp, gp.frame, this);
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
     * Saves two strings then two doubles; loadScriptParameters reads them back by the same
     * positions in varS and varD.
     */
    public String saveScriptParameters() {
        super.setSavedVariableString(partname);
        super.setSavedVariableString(windowType);
        super.setSavedVariableDouble(winlengthkyr);
        super.setSavedVariableDouble(winbeta);
        generateMATLABcode();
        super.concatenate();

        return SavedParameters;
    }

    /**
     * winlength is not recomputed here; it follows from winlengthkyr the next time setWinLength
     * runs.
     */
    public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
        this.partname = varS[0];
        this.windowType = varS[1];
        this.winlengthkyr = varD[0];
        this.winbeta = varD[1];
    }

    /**
     * Disposes any open dialog so it does not outlive the deleted part.
     */
    public void deletePart() {
        if (dialog_open == true)
            d.dispose();
        dialog_open = false;
    }

    private void generateMATLABcode() {
        String Mcommand = "% Window: Not yet done\n";
        super.setMATLABExport(Mcommand);
    }

}
