package veldalor;

/**
 * Parks-McClellan filter of a FilterPart: designs an equiripple linear-phase FIR filter of odd
 * length by the Remez exchange method and filters the input with the filter's delay taken out.
 */
public class MiniMaxFilter {

    public double[] y;       // filtered output signal
    public double[] yph;     // phase (degrees)
    double delta;            // weighted deviation of the last design

    public void filtering(FilterPart F) {
        int L = F.L;
        y = new double[L];
        yph = new double[L];
        // design takes its edges as fp1, fs1, fp2, fs2 in that order, each normalised by dt here.
        double[] h = design(F.filterType, F.fp1 * F.dt, F.fs1 * F.dt, F.fp2 * F.dt, F.fs2 * F.dt,
                            F.rp, F.rs, F.maxorder);
        // A failed design passes the input through unchanged.
        if (h == null) {
            new ErrorDialog(F.frame, "Error", true,
                "The Parks-McClellan design failed. Please check the band edges and ripples.").show();
            for (int i = 0; i < L; i++) {
                y[i] = F.inputMag[i];
                yph[i] = F.inputPh[i];
            }
        } else {
            double[] x = new double[L];
            // Only the real part, magnitude times the cosine of the phase in degrees, is filtered;
            // yph stays all zero on this path.
            for (int i = 0; i < L; i++)
                x[i] = F.inputMag[i] * Math.cos(F.inputPh[i] * Math.PI / 180);
            // The taps are symmetric about M, so reading x[n+M-k] removes the delay of M samples.
            int M = (h.length - 1) / 2;
            for (int n = 0; n < L; n++) {
                double sum = 0.0;
                for (int k = 0; k < h.length; k++) {
                    int j = n + M - k;
                    // Samples outside 0..L-1 count as zero.
                    if (j >= 0 && j < L) sum += h[k] * x[j];
                }
                y[n] = sum;
            }
        }
        F.y = y;
        F.yph = yph;
    }

    /**
     * Edges are normalised (cycles per sample, 0.5 = Nyquist); rp is the peak-to-peak pass-band
     * ripple and rs the stop-band attenuation, both in dB. Returns the taps, or null when the
     * bands or ripples admit no design or the exchange fails. The length starts at Herrmann's
     * estimate and grows until the ripples are met, up to maxorder + 1 taps.
     */
    double[] design(String type, double fp1, double fs1, double fp2, double fs2,
                    double rp, double rs, int maxorder) {
        double[] edges, gain;
        if (type.equals("Low-Pass")) {
            edges = new double[] {0.0, fp1, fs1, 0.5};
            gain = new double[] {1.0, 0.0};
        } else if (type.equals("High-Pass")) {
            edges = new double[] {0.0, fs2, fp2, 0.5};
            gain = new double[] {0.0, 1.0};
        } else if (type.equals("Band-Pass")) {
            edges = new double[] {0.0, fs2, fp2, fp1, fs1, 0.5};
            gain = new double[] {0.0, 1.0, 0.0};
        } else return null;
        // Edges must strictly rise from 0 to 0.5, so an edge at 0 or at Nyquist gives null.
        for (int i = 0; i < edges.length - 1; i++)
            if (!(edges[i] < edges[i + 1])) return null;
        if (!(rp > 0.0 && rs > 0.0)) return null;

        // Peak-to-peak ripple in dB to deviation: rp = 1 gives (1.122 - 1) / (1.122 + 1) = 0.0575;
        // rs = 40 gives ds = 0.01.
        double dp = (Math.pow(10, rp / 20) - 1) / (Math.pow(10, rp / 20) + 1);
        double ds = Math.pow(10, -rs / 20);
        // The stop bands are weighted so that one deviation meets both ripples.
        double[] weight = new double[gain.length];
        // With dp = 0.0575 and ds = 0.01 the stop bands weigh 5.75, so a weighted deviation of dp
        // in the pass band is ds in the stop band.
        for (int b = 0; b < gain.length; b++) weight[b] = (gain[b] == 1.0) ? 1.0 : dp / ds;

        double df = 0.5;
        // Odd i starts a transition band; df is the narrowest one.
        for (int i = 1; i < edges.length - 1; i += 2) df = Math.min(df, edges[i + 1] - edges[i]);
        // Herrmann's estimate is not symmetric in its two ripples, so the larger of both orders is
        // taken.
        int n = (int) Math.ceil(Math.max(herrmann(dp, ds, df), herrmann(ds, dp, df)));
        // Odd lengths only: a whole-sample delay, and no forced zero at Nyquist for a high-pass.
        int nmax = (maxorder % 2 == 0) ? maxorder + 1 : maxorder;
        // Rounds up to odd, 20 to 21 and 21 stays 21, then clamps to 3..nmax.
        n = Math.max(3, Math.min(n + 1 - n % 2, nmax));
        // A run that breaks down numerically falls back on a shorter length, and a longer one that
        // does leaves the last good design.
        double[] taps = remez(n, edges, gain, weight);
        while (taps == null && n > 3) {
            n -= 2;
            taps = remez(n, edges, gain, weight);
        }
        // Every remez call overwrites delta, a failed one too; kept holds the delta of the taps
        // being returned.
        double kept = delta;
        // The pass-band weight is 1, so |delta| at or below dp means both ripples are met.
        while (taps != null && Math.abs(kept) > dp && n + 2 <= nmax) {
            double[] longer = remez(n + 2, edges, gain, weight);
            if (longer == null) break;
            taps = longer;
            kept = delta;
            n += 2;
        }
        delta = kept;
        return taps;
    }

    /**
     * Herrmann's length estimate for a transition of width df between ripples d1 and d2.
     */
    private double herrmann(double d1, double d2, double df) {
        double l1 = Math.log10(d1), l2 = Math.log10(d2);
        double D = (5.309e-3 * l1 * l1 + 7.114e-2 * l1 - 0.4761) * l2
            - (2.66e-3 * l1 * l1 + 0.5941 * l1 + 0.4278);
        double f = 11.01217 + 0.51244 * (l1 - l2);
        return D / df - f * df + 1;
    }

    /**
     * Remez exchange for n = 2M+1 taps. The amplitude A(w) = sum a_k cos(kw) is found on a dense
     * grid of x = cos(2 pi f) by barycentric Lagrange interpolation through the M+2 extremal
     * frequencies, where delta makes it of degree M (interpolating through all of them is better
     * conditioned than through M+1); the taps come from A sampled at f = k/n.
     */
    private double[] remez(int n, double[] edges, double[] gain, double[] weight) {
        // r extremal frequencies: 21 taps give M = 10 and r = 12.
        int M = (n - 1) / 2, r = M + 2;
        // About 16 grid points per extremal over 0..0.5: r = 12 gives a step of 0.0013.
        double step = 0.5 / (32.0 * r);
        int G = 0;
        int[] pts = new int[gain.length];
        for (int b = 0; b < gain.length; b++) {
            // Both band ends are grid points: a band 0.1 wide at step 0.0013 takes ceil(76.8) + 1
            // = 78 points.
            pts[b] = (int) Math.ceil((edges[2 * b + 1] - edges[2 * b]) / step) + 1;
            G += pts[b];
        }
        // The grid cannot hold r distinct extremals.
        if (G < r) return null;
        double[] gx = new double[G], gd = new double[G], gw = new double[G];
        int[] gband = new int[G];
        int g = 0;
        for (int b = 0; b < gain.length; b++) {
            for (int i = 0; i < pts[b]; i++, g++) {
                double f = edges[2 * b] + (edges[2 * b + 1] - edges[2 * b]) * i / (pts[b] - 1);
                gx[g] = Math.cos(2 * Math.PI * f);
                gd[g] = gain[b];
                gw[g] = weight[b];
                gband[g] = b;
            }
        }

        // First extremal guess: spread over each band by its share of the grid, at least one a
        // band (a lone one at the edge next to a transition band).
        int[] cnt = new int[gain.length];
        // Integer shares rarely sum to r; the loop below adds or removes one at a time and ends
        // because G >= r and each band keeps at least one.
        int sum = 0;
        for (int b = 0; b < gain.length; b++) {
            cnt[b] = Math.min(pts[b], Math.max(1, r * pts[b] / G));
            sum += cnt[b];
        }
        for (int b = 0; sum != r; b = (b + 1) % gain.length) {
            if (sum < r && cnt[b] < pts[b]) { cnt[b]++; sum++; }
            else if (sum > r && cnt[b] > 1) { cnt[b]--; sum--; }
        }
        int[] ext = new int[r];
        int k0 = 0;
        g = 0;
        for (int b = 0; b < gain.length; b++) {
            // A lone extremal sits at band 0's upper edge or another band's lower edge.
            for (int i = 0; i < cnt[b]; i++)
                ext[k0++] = g + ((cnt[b] == 1) ? ((b == 0) ? pts[b] - 1 : 0)
                                               : i * (pts[b] - 1) / (cnt[b] - 1));
            g += pts[b];
        }
        double[] xk = new double[r], bk = new double[r], ck = new double[r];
        double[] E = new double[G];
        // After 100 exchanges the last extremal set is used as it stands.
        for (int iter = 0; iter < 100; iter++) {
            for (int k = 0; k < r; k++) xk[k] = gx[ext[k]];
            double num = 0.0, den = 0.0;
            for (int k = 0; k < r; k++) {
                double p = 1.0;
                // The factor 2 is common to every bk, so it cancels in delta and in interp.
                for (int j = 0; j < r; j++) if (j != k) p *= 2 * (xk[k] - xk[j]);
                bk[k] = 1.0 / p;
                num += bk[k] * gd[ext[k]];
                den += ((k % 2 == 0) ? 1 : -1) * bk[k] / gw[ext[k]];
            }
            delta = num / den;
            // ck is the value A must take at each extremal, off the desired gain by delta with
            // alternating sign.
            for (int k = 0; k < r; k++)
                ck[k] = gd[ext[k]] - ((k % 2 == 0) ? 1 : -1) * delta / gw[ext[k]];
            for (int i = 0; i < G; i++) E[i] = gw[i] * (gd[i] - interp(gx[i], xk, bk, ck));

            // Local extrema of the error, band by band, no smaller than |delta|.
            int[] cand = new int[G];
            int nc = 0;
            // The relative tolerance keeps extremals that reach |delta| only within rounding.
            double lim = Math.abs(delta) * (1 - 1e-6);
            for (int i = 0; i < G; i++) {
                double e = E[i];
                if (Math.abs(e) < lim) continue;
                double s = Math.signum(e);
                // >= on the left and > on the right let a flat pair yield one candidate; band ends
                // count as extrema.
                boolean left = i == 0 || gband[i - 1] != gband[i] || s * e >= s * E[i - 1];
                boolean right = i == G - 1 || gband[i + 1] != gband[i] || s * e > s * E[i + 1];
                if (!(left && right)) continue;
                // Of two neighbours with the same sign only the larger is kept, so signs alternate.
                if (nc > 0 && Math.signum(E[cand[nc - 1]]) == s) {
                    if (Math.abs(e) > Math.abs(E[cand[nc - 1]])) cand[nc - 1] = i;
                } else cand[nc++] = i;
            }
            // Fewer than r alternating extrema admit no exchange.
            if (nc < r) return null;
            // Surplus extrema: drop the smaller end when one too many, else the smallest one
            // together with the smaller of its neighbours, which keeps the alternation.
            while (nc > r) {
                // Each pass removes one or two candidates, so the loop ends at exactly r.
                int kmin = 0;
                for (int k = 1; k < nc; k++)
                    if (Math.abs(E[cand[k]]) < Math.abs(E[cand[kmin]])) kmin = k;
                int drop, count = 1;
                if (nc == r + 1 || kmin == 0 || kmin == nc - 1) {
                    drop = (Math.abs(E[cand[0]]) < Math.abs(E[cand[nc - 1]])) ? 0 : nc - 1;
                } else {
                    drop = (Math.abs(E[cand[kmin - 1]]) < Math.abs(E[cand[kmin + 1]])) ? kmin - 1 : kmin;
                    count = 2;
                }
                System.arraycopy(cand, drop + count, cand, drop, nc - drop - count);
                nc -= count;
            }
            double emax = 0.0, emin = Double.MAX_VALUE;
            boolean same = true;
            for (int k = 0; k < r; k++) {
                emax = Math.max(emax, Math.abs(E[cand[k]]));
                emin = Math.min(emin, Math.abs(E[cand[k]]));
                if (cand[k] != ext[k]) same = false;
            }
            // Stops when the set is unchanged or the extremal errors agree within 1e-6, which is
            // equiripple.
            if (same || emax - emin <= 1e-6 * emax) break;
            System.arraycopy(cand, 0, ext, 0, r);
        }

        double[] A = new double[M + 1];
        // A is sampled at f = k/n for k = 0..M.
        for (int k = 0; k <= M; k++) A[k] = interp(Math.cos(2 * Math.PI * k / n), xk, bk, ck);
        double[] taps = new double[n];
        for (int m = 0; m < n; m++) {
            double s = A[0];
            // The cosine sum is even in m - M, so taps[m] equals taps[n-1-m].
            for (int k = 1; k <= M; k++) s += 2 * A[k] * Math.cos(2 * Math.PI * k * (m - M) / n);
            taps[m] = s / n;
            // A non-finite tap marks a numerical breakdown, and design falls back on another
            // length.
            if (Double.isNaN(taps[m]) || Double.isInfinite(taps[m])) return null;
        }
        return taps;
    }

    private double interp(double x, double[] xk, double[] bk, double[] ck) {
        double num = 0.0, den = 0.0;
        for (int k = 0; k < xk.length; k++) {
            double d = x - xk[k];
            // Exactly on a node the barycentric form would divide by zero, so the node value is
            // returned.
            if (Math.abs(d) < 1e-15) return ck[k];
            num += bk[k] / d * ck[k];
            den += bk[k] / d;
        }
        return num / den;
    }
}
