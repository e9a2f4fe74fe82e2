package veldalor;

/**
 * Coherency block. Welch estimate, over nsegments windowed frames overlapping by poverlap, of the
 * auto spectra of x (top input) and y (bottom input) and of their cross spectrum. It passes on
 * fft_size/2 bins: the coherence |Pxy|^2/(Pxx*Pyy) as magnitude and the phase of y relative to
 * x, in degrees, as phase.
 */
class CrossCohPhPart extends Part {
	CrossCohPhDialog d;

	int fft_size = 2048;
	int framesize;
	double framesizeKyr;
	int nsegments = 8;
	double poverlap = 0.5;
	int fft_size_out;

	String window = "Rectangular";
	double coh[];
	double cph[];
	double win[];
	double xout[];
	double sampleInt = 1.0;
	double depTimeFreq = 2.0;  //2. to indicate freq sampling int.

	public CrossCohPhPart(String name) {
		this.name = name;
		partname = name.substring(2);
		// Half-overlapping frames of length L span (nsegments+1)*L/2 samples, so L =
		// floor(n/((nsegments+1)*poverlap)). With 8 segments and 256 samples, L = floor(256/4.5) =
		// 56.
		framesize = (int) Math.floor(sig_size[0]/((nsegments+1)*poverlap));
		framesizeKyr = framesize*sampleInt;
	}

	public void executeBlock() {
		// The top input's control word carries its sample interval at [1].
		sampleInt = data6[0][1];
		// A zero sampling interval is treated as 1.
		if (sampleInt == 0) sampleInt = 1;

		// Only the samples both series hold are used. Fewer than one segment (a frame longer than
		// the series) gives one frame over the whole series; at most n keeps the frame at least one
		// sample long.
		int n = Math.min(sig_size[0], sig_size[1]);
		nsegments = Math.max(1, Math.min(nsegments, n));
		// Worked from n: 8 segments over 256 samples give frames of 56 that step by 28, and the
		// last one ends at 7*28+55 = 251.
		framesize = (int) Math.floor(n/((nsegments+1)*poverlap));
		framesizeKyr = framesize*sampleInt;

		// fft_size only grows here, to the next power of two at or above framesize.
		if (fft_size < framesize) {
			int p = 1;
			while (p < framesize) p *= 2;
			fft_size = p;
		}
		if (fft_size > MAXSIZE) fft_size = MAXSIZE;
		fft_size_out = fft_size/2;

		// The window is rebuilt on each run because framesize follows the input length.
		win = new double[framesize];
		setWindow(window);
		welch(data1[0], data1[1]);
		if (dialog_open) d.updateDialog();

		data6[0][2] = depTimeFreq;  //2. is to indicate freq. sampling int. data6[0][2]
		xout = new double[fft_size_out];
		// Bin i lies at i/(fft_size*sampleInt) cycles per unit. With 2048 points and interval 1,
		// bin 1 is 1/2048 and the last bin, 1023/2048, is just under 0.5.
		for (int i = 0; i < fft_size_out; i++) xout[i] = i/(fft_size*sampleInt);

		super.setSigType(FREQSIG, 0);
		super.setSigSize(fft_size_out, 0);
		super.setData1(coh, 0);
		super.setData2(cph, 0);
		super.setData3(xout, 0);
		super.setData6(data6[0], 0);
		super.updateBlock();
	}

	//Windows over the frame [0, framesize-1]; an unknown name leaves the window at zero.
	public void setWindow(String wintype) {
		double N = Math.max(framesize-1, 1);
		for (int i = 0; i < framesize; i++) {
			if (wintype == "Rectangular") win[i] = 1;
			else if (wintype == "Bartlett") win[i] = 1 - Math.abs(2*i/N - 1);
			else if (wintype == "Hamming") win[i] = 0.54 - 0.46*Math.cos(2*Math.PI*i/N);
			else if (wintype == "Hann") win[i] = 0.5 - 0.5*Math.cos(2*Math.PI*i/N);
			else if (wintype == "Gaussian") win[i] = Math.exp(-0.5*Math.pow(2.5*(2*i/N - 1), 2));
		}
	}

	/**
	 * Sums |X|^2, |Y|^2 and conj(X)*Y over the segments. Normalisation cancels in the coherence, and
	 * a bin where either auto spectrum is zero gets coherence 0; rounding above 1 is cut to 1.
	 */
	private void welch(double x[], double y[]) {
		double[] xw = new double[fft_size];
		double[] yw = new double[fft_size];
		double[] ph = new double[fft_size];
		double[] pxx = new double[fft_size_out];
		double[] pyy = new double[fft_size_out];
		double[] pxyRe = new double[fft_size_out];
		double[] pxyIm = new double[fft_size_out];
		// The step between segment starts, in samples: 0.5*56 = 28.
		int overlap = (int) Math.floor(poverlap*framesize);
		int st = 0;
		// The last segment ends at (nsegments-1)*overlap+framesize-1, inside the n samples; entries
		// past framesize stay zero and pad each frame to fft_size.
		for (int seg = 0; seg < nsegments; seg++) {
			for (int i = 0; i < framesize; i++) {
				xw[i] = x[i+st]*win[i];
				yw[i] = y[i+st]*win[i];
			}
			// ph is never written, so both transforms see real input.
			FastFourier fx = new FastFourier(xw, ph, fft_size, 1);
			FastFourier fy = new FastFourier(yw, ph, fft_size, 1);
			for (int k = 0; k < fft_size_out; k++) {
				double mx = fx.getMagnitude(k), my = fy.getMagnitude(k);
				// conj(X)*Y has magnitude |X||Y| and angle phase(Y)-phase(X). FastFourier gives
				// that angle in degrees, so it is turned into radians here.
				double dph = (fy.getPhase(k) - fx.getPhase(k))*Math.PI/180;
				pxx[k] += mx*mx;
				pyy[k] += my*my;
				pxyRe[k] += mx*my*Math.cos(dph);
				pxyIm[k] += mx*my*Math.sin(dph);
			}
			st = st + overlap;
		}
		coh = new double[fft_size_out];
		cph = new double[fft_size_out];
		for (int k = 0; k < fft_size_out; k++) {
			double den = pxx[k]*pyy[k];
			// Where den is 0 the bin keeps the array's initial 0.
			if (den > 0) coh[k] = Math.min(1, (pxyRe[k]*pxyRe[k] + pxyIm[k]*pxyIm[k])/den);
			// The phase is in degrees, in (-180, 180], and leads from x to y.
			cph[k] = Math.atan2(pxyIm[k], pxyRe[k])*180/Math.PI;
		}
	}

	public void openDialog(GraphPanel gp) {
		if (dialog_open == false) {
			dialog_open = true;
			d = new CrossCohPhDialog(gp, gp.frame, this);
			// In script mode the dialog only applies the loaded parameters and is disposed
			// without being shown.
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
		super.setSavedVariableString(window);
		super.setSavedVariableInt(fft_size);
		super.setSavedVariableInt(nsegments);
		super.setSavedVariableInt(sig_size[0]);
		super.setSavedVariableDouble(framesizeKyr);
		super.setSavedVariableDouble(sampleInt);
		super.concatenate();
		return SavedParameters;
	}

	/**
	 * The dialog's setPartPara, run at load before any input arrives, derives nsegments from
	 * framesizeKyr, sampleInt and sig_size[0], so all three are restored. window is interned for
	 * setWindow's == tests.
	 */
	public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
		partname = varS[0];
		window = varS[1].intern();
		fft_size = varI[0];
		nsegments = varI[1];
		sig_size[0] = varI[2];
		framesizeKyr = varD[0];
		sampleInt = varD[1];
	}

	public void deletePart() {
		if (dialog_open) d.dispose();
		dialog_open = false;
	}
}
