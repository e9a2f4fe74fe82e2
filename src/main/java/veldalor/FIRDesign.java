/*
 * Designs a linear-phase FIR filter by the window method and keeps its taps for reading through
 * getACoeff and getBCoeff. A constructor turns the two cut-offs into band edges F and edge gains
 * M, then calls Design. Design integrates that ideal response into cosine terms and mirrors them
 * into a symmetric impulse response. It then multiplies that response by the window from
 * setWinType and scales the result to unit gain at a reference frequency. Design runs only from
 * the constructors, so each new parameter set needs a new object.
 */
package veldalor;

public class FIRDesign {

  int MaxOrd = 64;
  /**
   * aCoeff is set by Design to 1 followed by zeros, so the filter has no feedback terms; bCoeff
   * holds the Order+1 windowed, scaled taps, and entries past Order stay 0.
   */
  double[] aCoeff = new double[MaxOrd + 1];
  double[] bCoeff = new double[MaxOrd + 1];

  double W1;
  double W2;
  double beta;
  double sampleInt;

  String winType;
  int Order;
  int nbands;

  /**
   * F holds band edges in cycles per sample (0 to 0.5), two per band, and M the wanted gain at
   * each edge; band s/2 runs from F[s] to F[s+1] for even s, up to nbands bands.
   */
  double[] F = new double[6];
  double[] M = new double[6];

  int LP = 0;
  int HP = 1;
  int BP = 2;
  int BS = 3;

 int ftype=100;

  /**
   * Cut-offs in cycles/Kyr become fractions of Nyquist by W = 2*sampleInt*w: sampleInt 2 and w1
   * 0.1 give W1 0.4, so the edge F[1] is 0.2 cycles per sample. Band-pass and stop-band use three
   * bands with gains 0-1-0 and 1-0-1; for an ftype outside 0..3, nbands stays 0 and Design adds no
   * band terms.
   */
  public FIRDesign(String winType, int Order, double sampleInt, double w1, double w2, double beta, int ftype) {

    //cut off frequencies are in cycles/Kyr
    this.W1 = 2 * sampleInt * w1;
    this.W2 = 2 * sampleInt * w2;
    this.beta = beta;
    this.winType = winType;
    this.Order = Order;
    this.ftype = ftype;
    for (int i = 0; i < 6; i++) {
      F[i] = 0.0;
      M[i] = 0.0;
    }

    if (ftype == LP) {
      F[0] = W1 / 2;
      F[1] = W2 / 2;
      F[2] = W2 / 2;
      F[3] = 0.5;
      nbands = 2;
      M[0] = 1.0;
      M[1] = 1.0;
      M[2] = 0.0;
      M[3] = 0.0;
    } else if (ftype == HP) {
      F[0] = 0.0;
      F[1] = W1 / 2;
      F[2] = W1 / 2;
      F[3] = W2 / 2;
      nbands = 2;
      M[0] = 0.0;
      M[1] = 0.0;
      M[2] = 1.0;
      M[3] = 1.0;
    } else if (ftype == BP) {
      F[0] = 0.0;
      F[1] = W1 / 2;
      F[2] = W1 / 2;
      F[3] = W2 / 2;
      F[4] = W2 / 2;
      F[5] = 0.5;
      nbands = 3;
      M[0] = 0.0;
      M[1] = 0.0;
      M[2] = 1.0;
      M[3] = 1.0;
      M[4] = 0.0;
      M[5] = 0.0;
    }  
    else if (ftype == BS) {
      F[0] = 0.0;
      F[1] = W1 / 2;
      F[2] = W1 / 2;
      F[3] = W2 / 2;
      F[4] = W2 / 2;
      F[5] = 0.5;
      nbands = 3;
      M[0] = 1.0;
      M[1] = 1.0;
      M[2] = 0.0;
      M[3] = 0.0;
      M[4] = 1.0;
      M[5] = 1.0;
    }    

    Design();
  }

  /**
   * The band layout comes from the cut-offs as fractions of the Nyquist rate: W1 of 0 means
   * low-pass and W2 of exactly 1.0 means high-pass. ftype keeps its default 100 here, so Design
   * scales the result at F[2] + F[3].
   */
  public FIRDesign(String winType, int Order, double sampleInt, double w1, double w2, double beta) {

    //cut off frequencies are in cycles/Kyr
    this.W1 = 2 * sampleInt * w1;
    this.W2 = 2 * sampleInt * w2;
    this.beta = beta;
    this.winType = winType;
    this.Order = Order;

    if ((W1 == 0.0) && (W2 == 1.0)) {
      F[0] = W1 / 2;
      F[1] = W2 / 2;
      F[2] = W2 / 2;
      F[3] = 0.0;
      // One band, 0 to Nyquist: a second one from Nyquist back to 0 would cancel it.
      nbands = 1;
      M[0] = 1.0;
      M[1] = 1.0;
      M[2] = 1.0;
      M[3] = 1.0;
    } else if (W1 == 0.0) { //low-pass
      F[0] = W1 / 2;
      F[1] = W2 / 2;
      F[2] = W2 / 2;
      F[3] = 0.0;
      nbands = 2;
      M[0] = 1.0;
      M[1] = 1.0;
      M[2] = 0.0;
      M[3] = 0.0;
    } else if (W2 == 1.0) { //high-pass
      F[0] = 0.0;
      F[1] = W1 / 2;
      F[2] = W1 / 2;
      F[3] = W2 / 2;
      nbands = 2;
      M[0] = 0.0;
      M[1] = 0.0;
      M[2] = 1.0;
      M[3] = 1.0;
    } else { //band-pass
      F[0] = 0.0;
      F[1] = W1 / 2;
      F[2] = W1 / 2;
      F[3] = W2 / 2;
      F[4] = W2 / 2;
      F[5] = 0.0;
      nbands = 3;
      M[0] = 0.0;
      M[1] = 0.0;
      M[2] = 1.0;
      M[3] = 1.0;
      M[4] = 0.0;
      M[5] = 0.0;
    }


    Design();

  }

  /**
   * N = Order+1 taps and L = (N-1)/2; h and b hold 65 entries, so Order must not exceed 64. Each
   * band adds its straight-line gain m*f + b1, integrated against cos(2πkf), into b[i], with k = i
   * for odd N and i + 0.5 for even N.
   */
  private void Design() {

    double m, b1, pi;
    double[] wind;
    double[] b = new double[65];
    double[] h = new double[65];
    int N;

    N = this.Order;
    N = N + 1;
    pi = Math.PI;

    wind = setWinType(winType, N, beta);

    this.aCoeff[0] = 1;

    for (int i = 1; i <= MaxOrd; i++) {
      this.aCoeff[i] = 0;
    }

    int L = (N - 1) / 2;

    for (int i = 0; i <= L; i++) {
      b[i] = 0.0;
    }

    //calculation of values of b[n]

    for (int s = 0; s < (2 * nbands - 1); s = s + 2) {

      // A band of no width (an edge at 0 or at Nyquist) adds nothing; its slope would be 0/0.
      if (F[s + 1] == F[s]) continue;

      m = (M[s + 1] - M[s]) / (F[s + 1] - F[s]);
      b1 = M[s] - m * F[s];

      // b[0] gets the band's full area, but each b[i] with i ≥ 1 adds only b1 times the cosine
      // integral, F*sinc(2kF) taken at both edges; every band built here has equal gains at its
      // edges, so m is 0 and b1 is M[s].
      if ((N % 2) != 0) { //odd length
        double k = 1.0;
        b[0] = b[0] + b1 * (F[s + 1] - F[s]) + (m / 2) * (F[s + 1] * F[s + 1] - F[s] * F[s]);

        for (int i = 1; i <= L; i++) {
          b[i] = b[i]
              + (F[s + 1] * (b1) * sinc(2 * k * F[s + 1]))
              - (F[s] * (b1) * sinc(2 * k * F[s]));
          k = k + 1;
        }
      } else {
        double k = 0.5;
        for (int i = 0; i <= L; i++) {
          b[i] = b[i]
              + (F[s + 1] * (b1) * sinc(2 * k * F[s + 1]))
              - (F[s] * (b1) * sinc(2 * k * F[s]));
          k = k + 1;
        }
      }

    }

    //calculation of coeffs
    if ((N % 2) != 0) {
      h[L] = 2 * b[0];
      for (int i = 1; i <= L; i++) {
        h[L + i] = 2 * b[i];
        h[L - i] = h[L + i];
      }
    } else {
      for (int i = 0; i <= L; i++) {
        h[L + i + 1] = 2 * b[i];
        h[L - i] = h[L + i + 1];
      }
    }

    double sumb = 0;
    double sumb2 = 0;

    for (int i = 0; i < N; i++) {
      this.bCoeff[i] = h[i] * wind[i];
      sumb = sumb + this.bCoeff[i];
    }

    // Low-pass and stop-band pass DC, and sumb is the windowed gain there, so dividing by it makes
    // the DC gain exactly 1.
    if ((this.ftype == this.LP) || (this.ftype == this.BS)) {
      for (int i = 0; i < N; i++) {
        this.bCoeff[i] = this.bCoeff[i] / sumb;
      }
    } else {

      //calculate gain vector across pass-band

      double f0 = 0;

      // change the freq. (the first in this case) to change the center freq.
      //of the first pass band after windowing

      if (this.ftype == HP && (N % 2) != 0) {
        f0 = 1.0;

      } else { //BP, or a high-pass of even length, whose response is zero at Nyquist

        f0 = F[2] + F[3];

      }

      double sumb2r = 0.0;
      double sumb2i = 0.0;

      for (int i = 0; i < N; i++) {
        sumb2r = Math.cos(-pi * i * f0) * this.bCoeff[i]
            + sumb2r;
      }

      for (int i = 0; i < N; i++) {
        sumb2i = Math.sin(-pi * i * f0) * this.bCoeff[i]
            + sumb2i;
      }

      double scale = Math.sqrt(Math.pow(sumb2r, 2) + Math.pow(sumb2i, 2));

      for (int i = 0; i < N; i++) {
        this.bCoeff[i] = this.bCoeff[i] / scale;
      }
    }
  }

  /**
   * Normalized sinc, sin(πx)/(πx), taking its limit 1 at x = 0.
   */
  private double sinc(double x) {
    double y;
    if (x != 0.0) {
      y = Math.sin(Math.PI * x) / (Math.PI * x);
    } else {
      y = 1.0;
    }
    return (y);
  }

  public double getACoeff(int i) {
    return (this.aCoeff[i]);
  }

  public double getBCoeff(int i) {
    return (this.bCoeff[i]);
  }

  /**
   * Returns winlength + 1 values with the window in entries 0..winlength-1, of which Design reads
   * the first N; for a name matching no branch every entry stays 0.0.
   */
  private double[] setWinType(String wintype, int winlength, double winbeta) {

    double pi = 3.1415927;
    double[] win = new double[winlength + 1];

    if (winlength > 255) {
      winlength = 255;
    }

    if (wintype == "Rect." ) {

      for (int i = 0; i < winlength; i++) {
        win[i] = 1.0;
      }
    } else if (wintype == "Bartlett" ) {
      // Length 4 (N 3) gives 0, 2/3, 2/3, 0; length 5 (N 4) gives 0, 0.5, 1, 0.5, 0, with index
      // N/2 written by both loops as 1.
      if ((winlength % 2) == 0) {
        int L = winlength;
        int N = L - 1;

        for (int i = 0; i <= (L / 2 - 1); i++) {
          win[i] = (2 * i) / (double) N;
        }

        for (int i = (L / 2); i <= N; i++) {
          win[i] = 2 - (2 * i) / (double) N;
        }
      } else {
        int L = winlength;
        int N = L - 1;

        for (int i = 0; i <= N / 2; i++) {
          win[i] = (2 * i) / (double) N;
        }

        for (int i = N / 2; i <= N; i++) {
          win[i] = 2 - (2 * i) / (double) N;
        }
      }
    } else if (wintype == "Hamming" ) {
      int L = winlength;
      int N = L - 1;
      for (int i = 0; i <= N; i++) {
        win[i] = 0.54 - 0.46 * Math.cos((2 * pi * i) / (double) N);
      }
    } else if (wintype == "Hanning" ) {

      int L = winlength;
      int N = L - 1;
      for (int i = 0; i <= N; i++) {

        win[i] = 0.5 - 0.5 * Math.cos((2 * pi * i) / (double) N);
      }
    } else if (wintype == "Blackman" ) {

      int L = winlength;
      int N = L - 1;

      for (int i = 0; i <= N; i++) {
        win[i] = 0.42 - 0.5 * Math.cos((2 * pi * i) / (double) N)
            + 0.08 * Math.cos((4 * pi * i) / (double) N);
      }
    } else if (wintype == "Kaiser" ) {
      // r = (2i - N)/N runs from -1 to 1, so the ends are 1/I0(beta), the middle is 1, and beta 0
      // gives a flat window.
      int N = winlength - 1;
      for (int i = 0; i <= N; i++) {
        win[i] = bessel(winbeta * Math.sqrt(1 - Math.pow((2 * i - N) / (double) N, 2)))
            / bessel(winbeta);
      }
    } else if (wintype == "Tukey" ) {
      // winbeta is the tapered fraction, half at each end. Length 11 (N 10) with 0.5 gives period
      // 0.25, tlow 3, thigh 8: indices 0..2 and 8..10 are cosine ramps starting from 0, and the
      // rest are 1.
      int N = winlength - 1;
      double period = winbeta / 2.0;
      int tlow = (int) (Math.floor((period) * N)) + 1;
      int thigh = winlength - tlow;
      double[] time = new double[winlength];

      if (winbeta <= 0) {

        for (int i = 0; i <= N; i++) {
          win[i] = 1.0;
        }
      } else if (winbeta >= 1) {

        for (int i = 0; i <= N; i++) {

          win[i] = 0.5 - 0.5 * Math.cos((2 * pi * i) / (double) N);
        }

      } else {
        int i;

        for (i = 0; i <= N; i++) {
          time[i] = i / (double) N;
        }

        for (i = 0; i < tlow; i++) {
          win[i] = (1.0 + Math.cos((pi / period)
              * (time[i] - period))) / 2.0;
        }

        for (i = tlow; i < thigh; i++) {
          win[i] = 1.0;
        }

        for (i = thigh; i <= N; i++) {
          win[i] = (1.0 + Math.cos((pi / period)
              * (time[i] - 1.0 + period))) / 2.0;
        }
      }
    } else if (wintype == "Gauss" ) {

      int L = winlength;
      int N = L - 1;
      double[] indset = new double[L];

      for (int i = 0; i <= N; i++) {

        win[i] = Math.exp(-0.5 * Math.pow(winbeta * (i - N / 2.0) / (0.5 * L), 2));
      }
    }

    return (win);
  }

  /**
   * Polynomial approximation of the zeroth-order modified Bessel function I0: one polynomial in
   * (x/3.75)² below |x| = 3.75, and e^|x|/sqrt|x| times a polynomial in 3.75/|x| above; I0(0) is
   * 1.
   */
  private double bessel(double x) {
    double ans;
    double ax = Math.abs(x);
    if (ax < 3.75) {
      double y = x / 3.75;
      y *= y;
      ans = 1.0 + y * (3.5156229 + y * (3.0899424 + y * (1.2067492 + y
          * (0.2659732 + y * (0.0360768 + y * 0.0045813)))));
    } else {
      double y = 3.75 / ax;
      ans = Math.exp(ax) / Math.sqrt(ax) * (0.39894228 + y * (0.01328592 + y
          * (0.00225319 + y * (-0.00157565 + y * (0.00916281 + y
          * (-0.02057706 + y * (0.02635537 + y * (-0.01647633 + y * 0.00392377))))))));
    }

    return (ans);
  }
}
