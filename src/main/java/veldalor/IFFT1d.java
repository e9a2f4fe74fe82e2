package veldalor;

/**
 * Inverse FFT of length n, in place on float arrays: x[m] = (1/n)·sum of X[k]·e^(+j2πkm/n).
 * Same rule for n as FFT1d, whose core it uses.
 */
public class IFFT1d {

	FFT1d core;

	public IFFT1d(int n) throws Exception {
		core = new FFT1d(n);
	}

	public void ifft(float[] re, float[] im) {
		// dir -1 selects the e^(+j…) kernel and the 1/n scaling in the core.
		core.transform(re, im, -1);
	}
}
