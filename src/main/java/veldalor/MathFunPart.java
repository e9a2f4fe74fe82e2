package veldalor;

import java.awt.Frame;

/**
 * Math block. optype 0, 1 and 2 add, subtract (top from bottom) and multiply the two inputs
 * sample by sample; 3 and 4 take ln and log10 of the top input; 5 and 6 add the constant opconst
 * to it or multiply it by opconst. The output keeps the top input's kind, length, axis and control
 * word.
 */
public class MathFunPart extends Part {

	MathFunDialog d;
	// The editor frame, known once the dialog has been opened; it owns the error dialogs.
	Frame frame;

	int optype = 0;
	double opconst = 1.0;
	double[] y;

	public MathFunPart(String name) {
		this.name = name;
		partname = name.substring(2);
	}

	public void executeBlock() {
		// Two-signal operations wait for both inputs, the others for the top one.
		if (parent[0] == null || (optype <= 2 && parent[1] == null)) return;
		int n = sig_size[0];
		// Only the two-signal operations need matching lengths.
		if (optype <= 2 && sig_size[1] != n) {
			new ErrorDialog(frame, "Error", true, "The two signals must have the same length").show();
			return;
		}
		y = new double[n];
		for (int i = 0; i < n; i++) {
			double top = data1[0][i], bottom = data1[1][i];
			// Checked per sample. The first non-positive sample stops the run and sends no output.
			if ((optype == 3 || optype == 4) && top <= 0) {
				new ErrorDialog(frame, "Error", true, "log needs a signal above zero").show();
				return;
			}
			switch (optype) {
				case 0 : y[i] = top + bottom; break;
				// Order matters here: top 2 and bottom 5 give 3.
				case 1 : y[i] = bottom - top; break;
				case 2 : y[i] = top * bottom; break;
				case 3 : y[i] = Math.log(top); break;
				case 4 : y[i] = Math.log10(top); break;
				case 5 : y[i] = top + opconst; break;
				case 6 : y[i] = top * opconst; break;
			}
		}
		super.setSigType(sig_type[0], 0);
		super.setSigSize(n, 0);
		super.setData1(y, 0);
		// The top input's axis and control word pass through unchanged.
		super.setData3(data3[0], 0);
		super.setData6(data6[0], 0);
		super.updateBlock();
	}

	public void openDialog(GraphPanel gp) {
		if (!dialog_open) {
			dialog_open = true;
			// The error dialogs in executeBlock use this frame.
			frame = gp.frame;
			d = new MathFunDialog(gp, gp.frame, this);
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
		if (dialog_open) d.dispose();
		dialog_open = false;
	}

	public String saveScriptParameters() {
		// The save order must match the indexes read in loadScriptParameters.
		super.setSavedVariableString(partname);
		super.setSavedVariableInt(optype);
		super.setSavedVariableDouble(opconst);
		super.concatenate();
		return SavedParameters;
	}

	public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
		partname = varS[0];
		optype = varI[0];
		opconst = varD[0];
	}
}
