package veldalor;

/**
 * Block whose port 2 input is filter coefficients (b in data1, a in data2). It outputs the
 * 256-point response on port 0 and passes the coefficients through on port 2.
 */
public class FreqRespPart extends Part {
  double[] a = new double[65]; //denominator coefficients
  double[] b = new double[65];
  double[] amp = new double[256];
  double[] ang = new double[256];
  double sampleInt;// will be updated with coeffs and indicates the sampling
                   //interval of the filter

  boolean initalflag = false;
  FreqRespDialog d;
  FreqRespGraphPanel GP;

  public int coefnoMATLAB;//number of coefficients


  public void Part() {

  }
  
  // Constructor takes name
  public FreqRespPart(String name) {
    this.name = name;
    this.partname = name.substring(2);
    sampleInt = 1.0;//default value
    for (int i = 0; i <= MAXORDER; i++) {
      a[i] = 0.0;
      b[i] = 0.0;
    }
    // The default b[0]=a[0]=1 gives H=1, a flat response with a nonzero denominator.
    a[0] = 1.0;
    b[0] = 1.0;  //initalize them so that A[0], b[0] = 1.0 -> no divide by 0 errors
    for (int i = 0; i <= 255; i++) {
      amp[i] = 0.0;
      ang[i] = 0.0;
    }
  }

  public void executeBlock() {
    coefnoMATLAB = sig_size[2];
    sampleInt = data6[2][1];
    // A zero interval is replaced by 1.0 because the axis labels and the cursor readout divide by
    // sampleInt.
    if (sampleInt == 0.0)
      sampleInt = 1.0;
    if (parent[2] != null) {
      if (sig_size[2] == 256) //if saved as MATLAB code
        sig_size[2] = 2;
      getCoeff();
    }
    response();
    if (dialog_open && d != null) { // break when part is first dropped
      d.updateDialog();
    }
    // The lower half, 0 to pi, as a spectrum is sent, with the coefficients' control word.
    super.setSigType(FREQSIG, 0);
    super.setSigSize(128, 0);
    super.setData1(amp, 0);
    super.setData2(ang, 0);
    super.setData6(data6[2], 0);
    super.setSigType(COEF, 2);
    super.setSigSize(a.length, 2);
    super.setData1(b, 2);// b coefficents are stored in Data1
    super.setData2(a, 2);// a coefficents are sotred in Data2
    super.updateBlock();
  }

  private void getCoeff() {
    // sig_size[2] must not exceed 65, the array length.
    for (int i = 0; i < sig_size[2]; i++) {
      b[i] = data1[2][i];
      a[i] = data2[2][i];
    }
    
    for (int i = 0; i < sig_size[2]; i++) {
        System.out.println("b["+i+"] "+b[i]);
    }
    for (int i = 0; i < sig_size[2]; i++) {
        System.out.println("a["+i+"] "+a[i]); 
    }
    
    //pad remaining coefficents with zeros
    for (int i = sig_size[2]; i <= MAXORDER; i++) {
      b[i] = 0.0;
      a[i] = 0.0;
    }
    if (a[0] == 0.0) {
      // Forcing a[0]=1 keeps the denominator nonzero, but it changes the filter.
      a[0] = 1.0; //prevent dividing by zero
    }
  }

  /**
   * H = B/A at 256 points stepping by pi/128 around the unit circle, in amp and ang (degrees), the
   * upper half mirrored from the lower with the phase negated; zeros while no coefficients are
   * linked. The dialog's FreqRespGraphPanel plots these values.
   */
  void response() {
    for (int i = 0; i <= 255; i++) {
      amp[i] = 0.0;
      ang[i] = 0.0;
    }
    if (parent[2] == null)
      return;
    for (int i = 0; i <= 255; i++) {
      double omega = (Math.PI / 128) * i;
      double nr = 0.0, ni = 0.0, dr = 0.0, di = 0.0;
      for (int k = 0; k <= MAXORDER; k++) { //MAX order 64
        // Both sums carry the factor e^(j*64*omega), which cancels in the ratio and leaves
        // B(e^-j*omega)/A(e^-j*omega).
        nr = nr + b[k] * Math.cos( (MAXORDER - k) * omega);
        ni = ni + b[k] * Math.sin( (MAXORDER - k) * omega);
        dr = dr + a[k] * Math.cos( (MAXORDER - k) * omega);
        di = di + a[k] * Math.sin( (MAXORDER - k) * omega);
      }
      // Complex division N/D computed as N*conj(D)/|D|^2. A zero of A at this frequency makes
      // both parts NaN.
      double re = (nr * dr + ni * di) / (dr * dr + di * di);
      double im = (ni * dr - nr * di) / (dr * dr + di * di);
      amp[i] = Math.sqrt(re * re + im * im);
      // Degrees in -180..180.
      ang[i] = Math.atan2(im, re) * 180 / Math.PI;
    }
    // if the first twelve B coefficients all equal 0, the phase of the lower half is set to
    // zero: REMOVE THE CONSTANT PHASE
    if (b[0] == 0 && b[1] == 0 && b[2] == 0 && b[3] == 0 && b[4] == 0 &&
        b[5] == 0 && b[6] == 0 && b[7] == 0 && b[8] == 0 && b[9] == 0 &&
        b[10] == 0 && b[11] == 0)
      for (int i = 0; i < 128; i++)
        ang[i] = 0;
    for (int i = 128; i < 256; i++) {
      //mirror the lower half into the upper side signal, conjugate: the phase changes sign
      amp[i] = amp[256 - i];
      ang[i] = -ang[256 - i];
    }
  }

  public void deletePart() {
    if (dialog_open) {
      d.dispose();
    }
    dialog_open = false;
  }

  public void clearMem() { //clean up and initialize to defaults
    for (int i = 0; i <= MAXORDER; i++) {
      a[i] = 0.0;
      b[i] = 0.0;
    }
    a[0] = 1.0;
    b[0] = 1.0;
    if (dialog_open)
      d.updateDialog();
  }

  public void openDialog(GraphPanel gp) {
    if (dialog_open == false) {
      dialog_open = true;
      d = new FreqRespDialog(gp, gp.frame, this);
      // Script mode applies the parameters once without showing the dialog, then clears JDSPscript
      // so the next open shows it.
      if(JDSPscript){ // if looping, execute once, close dialog
        d.setPartPara();
        d.dispose();
        dialog_open = false;
        JDSPscript = false;
      }
      else
      d.show();
    }
  }

/**
 * Save Part parameters to SavedParameters.
 */
  public String saveScriptParameters() {
    super.setSavedVariableString(partname);
    generateMATLABcode();
    super.concatenate();
    return SavedParameters;
  }

  public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB) {
    partname = varS[0];
  }

  /**
   * generate MATLAB command the export
   */
  private void generateMATLABcode() {
    String Mcommand = "% FreqRespPart: Not yet done\n";
    super.setMATLABExport(Mcommand);
  }
}
