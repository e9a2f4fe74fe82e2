package veldalor;

import java.util.Random;

/**
 * Signal Generator block. Makes a time signal of up to 8192 samples from startTime to endTime
 * every sampleInt: rectangular, triangular, exponential, sine, cosine, sinc or random. The
 * setters only store; executeBlock builds the samples and sends them on output 0.
 */
public class InputPart extends Part {

    InputDialog d;

    // InputDialog compares signalType with ==, so it always holds one of the Choice literals.
    public String signalType = "Sine";
    public String periodic = "No";
    public double amplitude = 1.0;     // gain, or the variance for Random
    public double expb = 0.95;         // exponential base
    public double mean = 0.0;          // Random only
    public double startTime = 0.0;
    public double endTime = 255.0;
    public double sampleInt = 1.0;
    public double periodWidthKyr = 20.0;
    public int numSamples;             // number of samples made by the last run
    double freqKyr = 0.025;            // cycles per time unit
    double phase = 0.0;                // degrees
    String distribution = "Uniform";

    /**
     * Only the first numSamples entries belong to the last run. Entries after them keep older
     * values.
     */
    double[] y = new double[MAXSIZE];  // the samples
    double[] t = new double[MAXSIZE];  // their times
    double[] control = new double[10];
    Random random = new Random();

    public InputPart(String name) {
        this.name = name;
        partname = name.substring(2);
        makeSignal();
    }

    public void executeBlock() {
        makeSignal();
        control[1] = sampleInt;
        control[2] = 1;  // time signal
        super.setSigType(TIMESIG, 0);
        super.setSigSize(numSamples, 0);
        super.setData1(y, 0);
        // A fresh all-zero array is sent on each run.
        super.setData2(new double[MAXSIZE], 0);  // zero phase
        super.setData3(t, 0);
        super.setData6(control, 0);
        super.updateBlock();
    }

    /**
     * Fills t and y. With periodic "Yes" and a period, the shapes that can repeat are drawn over
     * each period instead of over the whole span.
     */
    private void makeSignal() {
        double span = endTime - startTime;
        // The small offset keeps an end time that is a whole number of intervals, such as 0.3
        // with 0.1, from losing its last sample to rounding.
        numSamples = sampleInt > 0 ? (int) Math.min(MAXSIZE, Math.floor(span / sampleInt + 1e-9) + 1) : 1;
        // Sine and Cosine get their period from freqKyr, and Random has none, so these three never
        // repeat.
        boolean repeat = periodic.equals("Yes") && periodWidthKyr > 0 && signalType != "Random"
                && signalType != "Sine" && signalType != "Cosine";
        double len = repeat ? periodWidthKyr : span;
        for (int n = 0; n < numSamples; n++) {
            t[n] = startTime + n * sampleInt;
            double u = n * sampleInt;  // time into the signal, or into the current period
            // u is reduced into [0, period): with period 20, u = 45 becomes 5. The offset makes an
            // exact multiple such as 40 fall to 0, not 20.
            if (repeat) u -= periodWidthKyr * Math.floor(u / periodWidthKyr + 1e-9);
            if (signalType == "Rectangular") {
                // Without repeat the whole span is at the gain. With repeat the first half of each
                // period is at the gain: with period 20 and interval 1, samples 0 to 9 are high
                // and 10 to 19 are zero.
                y[n] = (!repeat || u < len / 2) ? amplitude : 0.0;
            } else if (signalType == "Triangular") {
                // Rises to the gain at the middle of its length. A zero length gives the gain
                // alone.
                y[n] = len > 0 ? amplitude * (1 - Math.abs(2 * u / len - 1)) : amplitude;
            } else if (signalType == "Exponential") {
                // With repeat the exponent is the sample index within the period, so the decay
                // restarts each period.
                y[n] = amplitude * Math.pow(expb, repeat ? Math.round(u / sampleInt) : n);
            } else if (signalType == "Sine") {
                // Uses the absolute time t, so startTime shifts the phase.
                y[n] = amplitude * Math.sin(2 * Math.PI * freqKyr * t[n] + phase * Math.PI / 180);
            } else if (signalType == "Cosine") {
                y[n] = amplitude * Math.cos(2 * Math.PI * freqKyr * t[n] + phase * Math.PI / 180);
            } else if (signalType == "Sinc") {
                // Centred on the middle of the span or period, where it takes the gain.
                double x = 2 * Math.PI * freqKyr * (u - len / 2);
                // At x = 0, sin(x)/x is taken at its limit, 1.
                y[n] = x == 0 ? amplitude : amplitude * Math.sin(x) / x;
            } else if (signalType == "Random") {
                y[n] = mean + noise();
            }
        }
    }

    /**
     * One zero-mean draw whose variance is amplitude.
     */
    private double noise() {
        if (distribution.equals("Gaussian"))
            return Math.sqrt(amplitude) * random.nextGaussian();
        if (distribution.equals("Rayleigh")) {
            // A Rayleigh draw of scale s has mean s*sqrt(pi/2) and variance (4-pi)/2*s^2.
            double s = Math.sqrt(2 * amplitude / (4 - Math.PI));
            // nextDouble is in [0, 1), so 1 - U is in (0, 1] and the log stays finite. Taking away
            // s*sqrt(π/2) centres the draw on zero. Amplitude 1 gives s ≈ 1.53.
            return s * (Math.sqrt(-2 * Math.log(1 - random.nextDouble())) - Math.sqrt(Math.PI / 2));
        }
        // Uniform on [-a, a] has variance a^2/3.
        return Math.sqrt(3 * amplitude) * (2 * random.nextDouble() - 1);
    }

    public double getFreqKyr() {
        return freqKyr;
    }

    public double getphase() {
        return phase;
    }

    // The String setters throw NumberFormatException on text that is not a number; the dialog
    // catches it.
    public void setAmplitude(String s) {
        amplitude = Double.valueOf(s).doubleValue();
    }

    public void setMean(String s) {
        mean = Double.valueOf(s).doubleValue();
    }

    public void setPeriodic(boolean on) {
        periodic = on ? "Yes" : "No";
    }

    public void setPeriodWidthKyr(String s) {
        periodWidthKyr = Double.valueOf(s).doubleValue();
    }

    public void setFreqKyr(double f) {
        freqKyr = f;
    }

    public void setphase(Double p) {
        phase = p.doubleValue();
    }

    public void setExpBase(String s) {
        expb = Double.valueOf(s).doubleValue();
    }

    public void setDistribution(String s) {
        distribution = s;
    }

    public void setSignalType(String s) {
        signalType = s;
    }

    public void setSignal(String s) {
        signalType = s;
    }

    public void openDialog(GraphPanel gp) {
        if (!dialog_open) {
            dialog_open = true;
            d = new InputDialog(gp, gp.frame, this);
            // In script mode the dialog only applies the loaded values and is discarded.
            if (JDSPscript) {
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
        super.setSavedVariableString(signalType);
        super.setSavedVariableString(periodic);
        super.setSavedVariableString(distribution);
        super.setSavedVariableDouble(amplitude);
        super.setSavedVariableDouble(expb);
        super.setSavedVariableDouble(mean);
        super.setSavedVariableDouble(startTime);
        super.setSavedVariableDouble(endTime);
        super.setSavedVariableDouble(sampleInt);
        super.setSavedVariableDouble(periodWidthKyr);
        super.setSavedVariableDouble(freqKyr);
        super.setSavedVariableDouble(phase);
        super.concatenate();
        return SavedParameters;
    }

    public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
        partname = varS[0];
        // Interned, so that the == comparisons against the literals hold.
        signalType = varS[1].intern();
        periodic = varS[2].intern();
        distribution = varS[3].intern();
        amplitude = varD[0];
        expb = varD[1];
        mean = varD[2];
        startTime = varD[3];
        endTime = varD[4];
        sampleInt = varD[5];
        periodWidthKyr = varD[6];
        freqKyr = varD[7];
        phase = varD[8];
    }
}
