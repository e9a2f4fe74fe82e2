/*
 * A block that filters a time series: input 0 supplies magnitude (data1), phase (data2) and a time
 * axis (data3). executeBlock checks the time axis is uniformly sampled and sets dt from it. It
 * scales the normalised cut-offs (the *n fields, in cycles per sample) into absolute frequencies,
 * rebuilds any open design dialog and runs TanerFilter or MiniMaxFilter. It then publishes y and
 * yph on output 0. Scripts save and load only the normalised values, so absolute ones always come
 * from the current dt.
 */
package veldalor;

import java.awt.Frame;

//  **************************************************************************
//
//  Class FilterPart : block which filters a uniformly sampled time series
//  with the selected filter design (Taner or Parks-McClellan).
//
//  **************************************************************************
//
public class FilterPart extends Part {

	/**
	 * Points to a live dialog only while dialog_open is true.
	 */
	FilterDialog d;
  	Frame frame;

    UtilityFunctions util;

    public double[] y;
    public double[] yph;
    public double dt;
    public double[] inputMag;
    public double[] inputPh;
	public double fl;
	public double fc;
	public double fh;
	public double Tl;
	public double Tc;
	public double Th;
	public double fp1;
	public double fs1;
	public double fp2;
	public double fs2;
	public double rp;
	public double rs;
	public double fln;
	public double fcn;
	public double fhn;
	public double Tln;
	public double Tcn;
	public double Thn;
	public double fpn1;
	public double fsn1;
	public double fpn2;
	public double fsn2;
	public int L;
	public int maxorder;
	/**
	 * Largest mean absolute deviation of the sampling intervals that still counts as uniform.
	 */
	public double tol=0.0001;

	String filterName="none";
	String filterType="none";
	String filterParamType="none";

    /**
     * Declared with a void return type, so it is an ordinary no-op method, not a constructor.
     */
    public void Part() { };

    public FilterPart(String name) {
        super.init();
        this.name = name;
        // Drops the first two characters of name; a name shorter than two characters throws
        // StringIndexOutOfBoundsException.
        partname = name.substring(2);
        this.filterName = "Taner";
        this.filterType = "Low-Pass";
        this.filterParamType = "Frequency";
		// With dt 1 the absolute values computed below equal the normalised defaults.
		this.dt = 1.0;
		this.fhn = 0.25;
		this.fln = -0.25;
		this.fcn = 0.0;
		this.fpn1 = 0.1;
		this.fsn1 = 0.25;
		this.fpn2 = 0.25;
		this.fsn2 = 0.1;
		this.fh = fhn/dt;
		this.fl = fln/dt;
		this.fc = fcn/dt;
		this.fp1 = fpn1/dt;
		this.fp2 = fpn2/dt;
		this.fs1 = fsn1/dt;
		this.fs2 = fsn2/dt;
		this.rp = 3.0;
		this.rs = 20.0;
    }

	// ****************************************************************
	// ** Execute the Block
	// ****************************************************************

	public void executeBlock() {
		util = new UtilityFunctions();
        // checkSampling returns 0.0 for a non-uniform time axis; the input is then passed to the
        // output unchanged and dt keeps the last uniform interval.
        double step = util.checkSampling(data3[0],sig_size[0],tol);
        if(step==0.0) {
		ErrorDialog ed = new ErrorDialog(frame,"Error",true,"The input signal is not uniformly sampled. Please resample before filtering.");
			ed.show();
			super.setSigType(TIMESIG,0);
			super.setSigSize(sig_size[0],0);
			super.setData1(data1[0],0);
			super.setData3(data3[0],0);
			super.setData2(data2[0],0);
			super.setData6(data6[0],0);
			super.updateBlock();
		} else {
			// dt must be set before setFilterParameters, which divides by it. refreshDialog comes
			// after it so rebuilt child dialogs see the new values. Both run before filtering.
			dt = step;
			setFilterParameters();
			refreshDialog();
			// Only Taner and Parks run a filter here; each gets this part, and the lines below
			// publish y and yph.
			if(filterName.equalsIgnoreCase("Taner")){
				TanerFilter filt = new TanerFilter();
				filt.filtering(this);
			}
			if(filterName.equalsIgnoreCase("Parks")){
				MiniMaxFilter filt = new MiniMaxFilter();
				filt.filtering(this);
			}
			// y goes out as magnitude (data1) and yph as phase (data2); the time axis data3 and
			// data6 pass through from input 0.
			super.setSigType(TIMESIG,0);
			super.setSigSize(y.length,0);
			super.setData1(y,0);
			super.setData3(data3[0],0);
			super.setData2(yph,0);
			super.setData6(data6[0],0);
			super.updateBlock();
		}
	}

	/**
	 * inputMag and inputPh hold references to the input arrays, not copies; L is the input length.
	 */
	public void setFilterParameters() {
	    inputMag = data1[0];
	    inputPh = data2[0];
	    maxorder = MAXORDER;
	    L = sig_size[0];
	    fh = fhn / dt;
	    fl = fln / dt;
	    fc = fcn / dt;
	    fp1 = fpn1 / dt;
	    fp2 = fpn2 / dt;
	    fs1 = fsn1 / dt;
	    fs2 = fsn2 / dt;
		// Periods are reciprocals of the absolute frequencies. Example: dt 0.004 gives fh =
		// 0.25/0.004 = 62.5 and Th = 0.016.
		Th=1/fh;
		Tc=1/fc;
		Tl=1/fl;
	}

	/**
	 * Averages the successive time differences, then their absolute deviation from that mean.
	 * Example: times 0,1,2,4 give differences 1,1,2, mean 4/3, mean deviation 4/9, above tol, so
	 * false; on true dt becomes the mean interval.
	 */
	public boolean checkSampling(){
		double[] diffSample = new double[sig_size[0]-1];
		double meanSample=0.0;
		double meanDiff = 0.0;
		for(int i=0;i < sig_size[0]-1;i++) {
			diffSample[i] = data3[0][i+1]-data3[0][i];
			meanSample += diffSample[i];
		}

		meanSample /= (sig_size[0]-1);

		for(int i=0;i < sig_size[0] -1;i++) {
			meanDiff += Math.abs(diffSample[i] - meanSample);
		}

		if((meanDiff/(sig_size[0]-1)) < tol){
			dt = meanSample;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * In script mode the dialog is built only to apply its settings. The constructor may open a
	 * child design dialog, so children are closed before the dialog is disposed unseen. The
	 * JDSPscript flag is then cleared.
	 */
	public void openDialog(GraphPanel gp) {
		if (!dialog_open){
			dialog_open = true;
			d = new FilterDialog(gp,gp.frame,this);
			if (JDSPscript) {
				d.setPartPara();
				d.close_child_dialogs();
				d.dispose();
				dialog_open = false;
				JDSPscript  = false;
			}
			else
				d.show();
		}
	}

	/**
	 * d is only refreshed while open; after a close it refers to a disposed dialog.
	 */
	public void refreshDialog(){
		if (dialog_open){
			d.refresh_child_dialogs();
		}
	}

	//	************************************************************
	//	saves parameters of part to variable string
	//	************************************************************

	public String saveScriptParameters() {
	// Call setSavedValiable..for each data field

		super.setSavedVariableString(partname);
		super.setSavedVariableString(filterName);
		super.setSavedVariableString(filterType);
		super.setSavedVariableString(filterParamType);
		// The normalised values, from which setFilterParameters rebuilds the absolute ones.
		super.setSavedVariableDouble(fln);
		super.setSavedVariableDouble(fcn);
		super.setSavedVariableDouble(fhn);
		super.setSavedVariableDouble(fpn1);
		super.setSavedVariableDouble(fsn1);
		super.setSavedVariableDouble(fpn2);
		super.setSavedVariableDouble(fsn2);
		super.setSavedVariableDouble(rp);
		super.setSavedVariableDouble(rs);

		// generate MATLAB code and append to SavedParameters
		generateMATLABcode();

		// don't edit this !
		super.concatenate();

		return SavedParameters;

	}

	/**
	 * Indices follow the order saveScriptParameters writes: strings partname, filterName,
	 * filterType, filterParamType, then doubles fln to rs. Absolute frequencies are rebuilt by
	 * setFilterParameters on the next executeBlock.
	 */
	public void loadScriptParameters(int[] varI,double[] varD,String[] varS,
                                     boolean[] varB)  {

		// set paramters from parsed data in varI,varD and varS
		partname = varS[0];
		filterName = varS[1];
		filterType = varS[2];
		filterParamType = varS[3];
		fln = varD[0];
		fcn = varD[1];
		fhn = varD[2];
		fpn1 = varD[3];
		fsn1 = varD[4];
		fpn2 = varD[5];
		fsn2 = varD[6];
		rp = varD[7];
		rs = varD[8];
	}


	/**
	 * Child design dialogs are disposed before the main dialog so none is left open after the part
	 * is removed.
	 */
	public void deletePart (){

		if (dialog_open) {
			d.close_child_dialogs();
			d.dispose();
		}
		dialog_open=false;
	}



	private void generateMATLABcode(){

		// generate MATLAB code and pass it to the export

    	String Mcommand = "% Filtering does not have MATLAB code yet\n";

		super.setMATLABExport(Mcommand);

	}
}
