package veldalor;

/**
 * FIR Design block (type 189): designs an FIR filter by the window method (FIRDesign) and sends
 * its coefficients on the top pin. It has no inputs.
 */
public class FIRFiltersPart extends Part {

	FIRFiltersDialog d;

	double W1 = 0.0;            // band edges, cycles per unit
	double W2 = 0.1;
	int Order = 20;             // at most 64
	double sampleInt = 1.0;
	// FIRDesign compares the window name with ==, so it must be one of the dialog's literals.
	String winType = "Hamming";
	double beta = 0.5;          // Kaiser beta, Tukey or Gauss alpha
	int ftype = 0;              // 0 low-pass, 1 high-pass, 2 band-pass, 3 stop-band
	double[] bCoeff;
	double[] aCoeff;

	public FIRFiltersPart(String name) {
		this.name = name;
		partname = name.substring(2);
		// The dialog lists bCoeff when it opens, so a design exists from the start.
		FilterDesign();
	}

	public void FilterDesign() {
		// A new design replaces bCoeff and aCoeff. Call this after any parameter change.
		FIRDesign fir = new FIRDesign(winType, Order, sampleInt, W1, W2, beta, ftype);
		bCoeff = fir.bCoeff;
		aCoeff = fir.aCoeff;
	}

	/**
	 * Sends Order + 1 coefficients on output 2 (the top pin): b in data1, a in data2, and a control
	 * word holding the sample interval at [1].
	 */
	public void executeBlock() {
		double[] control = new double[10];
		control[1] = sampleInt;
		super.setSigType(COEF, 2);
		// The filter has Order + 1 taps, so Order 20 sends 21 coefficients.
		super.setSigSize(Order + 1, 2);
		super.setData1(bCoeff, 2);
		super.setData2(aCoeff, 2);
		super.setData6(control, 2);
		super.updateBlock();
	}

	public void openDialog(GraphPanel gp) {
		if (!dialog_open) {
			dialog_open = true;
			d = new FIRFiltersDialog(gp, gp.frame, this);
			// In script mode the dialog only applies the loaded values and is disposed.
			if (JDSPscript) {
				d.setPartPara();
				d.dispose();
				dialog_open = false;
				JDSPscript = false;
			} else
				d.show();
		}
	}

	public String saveScriptParameters() {
		// The save order must match the indexes read in loadScriptParameters.
		super.setSavedVariableString(partname);
		super.setSavedVariableString(winType);
		super.setSavedVariableInt(Order);
		super.setSavedVariableInt(ftype);
		super.setSavedVariableDouble(W1);
		super.setSavedVariableDouble(W2);
		super.setSavedVariableDouble(sampleInt);
		super.setSavedVariableDouble(beta);
		super.concatenate();
		return SavedParameters;
	}

	public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
		partname = varS[0];
		// Interned for FIRDesign's == test on the window name.
		winType = varS[1].intern();
		Order = varI[0];
		ftype = varI[1];
		W1 = varD[0];
		W2 = varD[1];
		sampleInt = varD[2];
		beta = varD[3];
	}

	public void deletePart() {
		if (dialog_open)
			d.dispose();
		dialog_open = false;
	}
}
