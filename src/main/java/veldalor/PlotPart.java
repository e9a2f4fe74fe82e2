package veldalor;

/**
 * Plot block. Passes its input unchanged to output 0 and keeps the values PlotDialog shows: the
 * chosen view of the input (amplitude, amplitude squared, real, imaginary or phase, in the
 * chosen scale), its axis and its statistics.
 */
public class PlotPart extends Part {

    PlotDialog d;

    // PlotDialog compares these with ==, so they always hold the literals.
    String plotParam = "Amplitude";
    String scale = "linear";
    String plotType = "cont.";
    boolean grid = false;

    // One entry more than the longest signal.
    double[] values = new double[MAXSIZE + 1];
    double[] xvalues = new double[MAXSIZE + 1];
    double maxV, minV, meanV, varV;

    public PlotPart(String name) {
        this.name = name;
        // partname drops the first two characters of name; a name shorter than two throws.
        partname = name.substring(2);
    }

    public void executeBlock() {
        // Output 0 is a copy of input 0; the plot only reads it.
        super.setSigType(sig_type[0], 0);
        super.setSigSize(sig_size[0], 0);
        super.setData1(data1[0], 0);
        super.setData2(data2[0], 0);
        super.setData3(data3[0], 0);
        super.setData4(data4[0], 0);
        super.setData5(data5[0], 0);
        super.setData6(data6[0], 0);
        calcValues();
        // d exists only while dialog_open is set.
        if (dialog_open) d.updateDialog();
        super.updateBlock();
    }

    /**
     * Builds the plotted values from the magnitude data1[0] and the phase data2[0] (degrees),
     * the x axis, and the maximum, minimum, mean and variance of the values.
     */
    public void calcValues() {
        int n = getSize();
        double dt = getSampleInt();
        for (int i = 0; i < n; i++) {
            double a = data1[0][i];
            // Phase is stored in degrees; ph is in radians.
            double ph = data2[0][i] * Math.PI / 180;
            double v;
            // dB applies only to non-phase values: amplitude 0.1 and power 0.01 both give -20 dB.
            if (plotParam == "Phase")
                v = scale == "rads" ? ph : data2[0][i];
            else {
                if (plotParam == "Amplitude^2") v = a * a;
                else if (plotParam == "Real") v = a * Math.cos(ph);
                else if (plotParam == "Imag.") v = a * Math.sin(ph);
                else v = a;
                // 20 log10|v| for an amplitude, 10 log10 v for a power; zero gives -200 dB.
                if (scale == "dB")
                    v = 10 * Math.log10(Math.max(plotParam == "Amplitude^2" ? v : v * v, 1e-20));
            }
            // A spectrum's x step is 1/(2 n dt): n = 512, dt = 0.001 puts bin 256 at 250.
            values[i] = v;
            // A spectrum's bins run from 0 up to half the sampling rate, as Graph labels them.
            xvalues[i] = getSigType() == FREQSIG ? i / (2 * n * dt) : data3[0][i];
        }
        // Clears the tail so a shorter signal leaves no values of an earlier longer one.
        for (int i = n; i <= MAXSIZE; i++) {
            values[i] = 0;
            xvalues[i] = 0;
        }
        maxV = minV = meanV = varV = 0;
        // With no input every statistic stays 0.
        if (n == 0) return;
        maxV = minV = values[0];
        for (int i = 0; i < n; i++) {
            maxV = Math.max(maxV, values[i]);
            minV = Math.min(minV, values[i]);
            meanV += values[i] / n;
        }
        // Population variance, divided by n.
        for (int i = 0; i < n; i++)
            varV += (values[i] - meanV) * (values[i] - meanV) / n;
    }

    public String getPlotParam() {
        return plotParam;
    }

    public void setPlotParam(String s) {
        plotParam = s;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String s) {
        scale = s;
    }

    public String getPlotType() {
        return plotType;
    }

    public void setPlotType(String s) {
        plotType = s;
    }

    public boolean getGrid() {
        return grid;
    }

    public void setGrid(boolean g) {
        grid = g;
    }

    /**
     * 2 for a spectrum; every other input, including none and coefficients, shows as time (1).
     */
    public int getSigType() {
        return sig_type[0] == FREQSIG ? FREQSIG : TIMESIG;
    }

    public double getSampleInt() {
        // The sample interval is read from data6[0][1]; 0 is taken as 1.
        return data6[0][1] == 0 ? 1 : data6[0][1];
    }

    public double getMinXVal() {
        return data3[0][0];
    }

    /**
     * 0 while no block feeds the input (the inherited init sets every input size to 8192).
     */
    public int getSize() {
        return parent[0] == null ? 0 : sig_size[0];
    }

    public double[] getValues() {
        return values;
    }

    public double[] getXaxisValues() {
        return xvalues;
    }

    public double getMaxV() {
        return maxV;
    }

    public double getMinV() {
        return minV;
    }

    public double getMean() {
        return meanV;
    }

    public double getVar() {
        return varV;
    }

    public void openDialog(GraphPanel gp) {
        if (!dialog_open) {
            dialog_open = true;
            d = new PlotDialog(gp, gp.frame, this);
            // In script mode the dialog only applies the loaded settings and is discarded.
            if (JDSPscript) {
                // JDSPscript is cleared here, so only the next open after a script load applies
                // its settings.
                d.setPartPara();
                d.dispose();
                dialog_open = false;
                JDSPscript = false;
            } else
                d.show();
        }
    }

    public void deletePart() {
        if (dialog_open)
            d.dispose();
        dialog_open = false;
    }

    public String saveScriptParameters() {
        // The order within each type must match the indexes read in loadScriptParameters.
        super.setSavedVariableString(partname);
        super.setSavedVariableString(plotParam);
        super.setSavedVariableString(scale);
        super.setSavedVariableString(plotType);
        super.setSavedVariableBoolean(grid);
        super.concatenate();
        return SavedParameters;
    }

    public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
        // Only partname is restored; name keeps its value.
        partname = varS[0];
        // Interned, so that PlotDialog's == comparisons against the literals hold.
        plotParam = varS[1].intern();
        scale = varS[2].intern();
        plotType = varS[3].intern();
        grid = varB[0];
    }
}
