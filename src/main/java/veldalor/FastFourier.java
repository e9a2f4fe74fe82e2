package veldalor;

/**
 * Fast counterpart of DiscreteFourier: same arguments (x magnitude and ph phase in degrees of
 * the input, dir 1 forward unscaled, -1 inverse scaled by 1/n) and the same getters, computed by
 * the FFT1d core. Any n works; a length with a large prime factor just runs slower.
 */
public class FastFourier {

	private double[] y;
	private double[] phase_o;

	public FastFourier(double[] x, double[] ph, int n, int dir) {
		double[] re = new double[n];
		double[] im = new double[n];
		for (int k = 0; k < n; k++) {
			// Turns magnitude and phase into real and imaginary parts. A negative x with phase 0
			// gives a negative real part, so real signals pass with ph all zero.
			re[k] = x[k] * Math.cos(ph[k] * Math.PI / 180);
			im[k] = x[k] * Math.sin(ph[k] * Math.PI / 180);
		}
		FFT1d.core(re, im, n, dir);
		y = new double[n];
		phase_o = new double[n];
		// As in DiscreteFourier: forward gives magnitude and phase in degrees, inverse gives the
		// real part with phase 0.
		for (int k = 0; k < n; k++) {
			if (dir == 1) {
				y[k] = Math.sqrt(re[k] * re[k] + im[k] * im[k]);
				phase_o[k] = Math.atan2(im[k], re[k]) * 180 / Math.PI;
			} else {
				// phase_o stays all zero here, so getPhase returns 0 after an inverse.
				y[k] = re[k];
			}
		}
	}

	public double getMagnitude(int indx) {
		return y[indx];
	}

	public double getPhase(int indx) {
		return phase_o[indx];
	}
}
