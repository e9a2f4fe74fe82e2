package veldalor;

/**
 * Forward FFT of length n, in place on float arrays: X[k] = sum of x[m]·e^(-j2πkm/n), unscaled.
 * It also holds the mixed-radix transform core that IFFT1d and FastFourier use.
 */
public class FFT1d {

	int n;

	/**
	 * Takes any n whose prime factors are all below 50; any other n throws.
	 */
	public FFT1d(int n) throws Exception {
		int m = n;
		// The loop divides out every factor below 50. 2048 = 2^11 ends at 1. 106 = 2*53 leaves 53
		// and throws. The m > 0 test ends the loop for n = 0, which then throws.
		for (int p = 2; p < 50; p++)
			while (m > 0 && m % p == 0) m /= p;
		if (m != 1)
			throw new Exception("FFT length " + n + " has a prime factor of 50 or more");
		this.n = n;
	}

	public void fft(float[] re, float[] im) {
		transform(re, im, 1);
	}

	/**
	 * Runs the core in double precision on the first n values; dir 1 forward, -1 inverse.
	 */
	void transform(float[] re, float[] im, int dir) {
		double[] r = new double[n];
		double[] i = new double[n];
		for (int k = 0; k < n; k++) {
			// Widened to double for the core and narrowed back to float afterwards.
			r[k] = re[k];
			i[k] = im[k];
		}
		core(r, i, n, dir);
		for (int k = 0; k < n; k++) {
			re[k] = (float) r[k];
			im[k] = (float) i[k];
		}
	}

	/**
	 * Mixed-radix Stockham transform of re/im[0..n-1], in place, for any n: each stage takes the
	 * smallest factor r of the remaining length, does r-point DFTs and twiddles, so a length whose
	 * factors are small costs about n·(sum of factors) and a prime length costs n². The kernel is
	 * e^(-j2π·dir·km/n); dir -1 also scales by 1/n.
	 */
	static void core(double[] re, double[] im, int n, int dir) {
		double[] xr = re, xi = im, yr = new double[n], yi = new double[n], t;
		int s = 1;                                   // product of the factors already done
		for (int len = n; len > 1; ) {
			int r = 2;
			while (len % r != 0) r++;
			int m = len / r;
			double[] cr = new double[r], ci = new double[r];  // r-th roots of unity
			for (int k = 0; k < r; k++) {
				cr[k] = Math.cos(-2 * Math.PI * dir * k / r);
				ci[k] = Math.sin(-2 * Math.PI * dir * k / r);
			}
			double[] ar = new double[r], ai = new double[r], wr = new double[r], wi = new double[r];
			for (int p = 0; p < m; p++) {
				for (int u = 0; u < r; u++) {
					wr[u] = Math.cos(-2 * Math.PI * dir * p * u / len);
					wi[u] = Math.sin(-2 * Math.PI * dir * p * u / len);
				}
				for (int q = 0; q < s; q++) {
					for (int v = 0; v < r; v++) {
						// Gathers the r inputs of sub-transform (q, p), which lie m*s apart.
						ar[v] = xr[q + s * (p + v * m)];
						ai[v] = xi[q + s * (p + v * m)];
					}
					for (int u = 0; u < r; u++) {
						double sr = 0, si = 0;
						for (int v = 0; v < r; v++) {
							// (v*u) mod r picks from the r roots table, so no cos or sin is
							// computed in the inner loop.
							int k = (v * u) % r;
							sr += ar[v] * cr[k] - ai[v] * ci[k];
							si += ar[v] * ci[k] + ai[v] * cr[k];
						}
						// Each output u is multiplied by the twiddle e^(-j2π·dir·p·u/len) of the
						// current stage.
						yr[q + s * (r * p + u)] = sr * wr[u] - si * wi[u];
						yi[q + s * (r * p + u)] = sr * wi[u] + si * wr[u];
					}
				}
			}
			// The buffers swap after every stage, so the result can sit in either one. The loop
			// below copies it back into re/im.
			t = xr; xr = yr; yr = t;
			t = xi; xi = yi; yi = t;
			s *= r;
			len = m;
		}
		double scale = (dir == -1) ? 1.0 / n : 1.0;
		for (int k = 0; k < n; k++) {
			re[k] = xr[k] * scale;
			im[k] = xi[k] * scale;
		}
	}
}
