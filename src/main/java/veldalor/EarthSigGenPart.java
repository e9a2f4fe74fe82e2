/*
 * Supplies one of fourteen built-in earth data series as a block's output signal. The constructor
 * calls initialize, which runs loadSignal. There the value of input picks a reader object whose
 * values and depth or time axis are copied into ys and xs, SIG_length is set to their length, the
 * plot control values and sp_select are set, and signalMax gets the largest magnitude.
 * executeBlock then copies ys and xs into fresh output arrays and hands them, with the control
 * word and sp_select, to the base block before calling updateBlock. The remaining methods manage
 * the settings dialog and save or restore partname and input for scripts.
 */
package veldalor;

public class EarthSigGenPart extends Part{

	EarthSigGenDialog d;
	int framesize = 256, frameMax, lastFrameSize, actFrameSize;
	/**
	 * SIG_length starts at MAXSIZE and is replaced by the chosen series' length in loadSignal.
	 * executeBlock sizes its output arrays from it.
	 */
	int SIG_length = MAXSIZE;
	int prevFn = 0, frameNum = 1;
	/**
	 * Selects the series, 1 through 14. It is 1 at construction, so the first load takes the first
	 * branch, and it is saved and restored by the script methods.
	 */
	int input = 1;
	/**
	 * Passed to the base block through setsp on every executeBlock.
	 */
	public int[] sp_select = new int[2];
	/**
	 * ys holds the loaded values and xs their depth or time axis. loadSignal allocates both at
	 * SIG_length in every case, so they always have equal length.
	 */
	double signalMax, ys[], xs[];
	double[] current_y_full, current_xs_full, y_till_now;
	double yMax = 0.0;
	double overlap = 0.0;
	double[][] aCoeffs = new double[2][11];
	double[][] bCoeffs = new double[2][11];
    /**
     * Only slots 0 to 3 are written, in executeBlock. The remaining six stay 0.0.
     */
    double[] control_word = new double[10];
    /**
     * These four are set per series by loadSignal and copied into control_word on each
     * executeBlock. dep_time is 0.0 where xs comes from a ...Depth array and 1.0 where it comes
     * from a ...Time array.
     */
    double data_used = 0.0;
    double dep_time = 0.0;
    double dtfUnits = 0.0;
    double sampleInt = 1.0;
    
	public void Part(){}

	public EarthSigGenPart(String name){
		
		this.name = name;
		// Drops the first two characters of name, e.g. "abEarth" gives "Earth". A name shorter
		// than two characters throws StringIndexOutOfBoundsException.
		partname = name.substring(2);
		framesize = framesize;
		input = input;
		// Loads the series for the default input of 1, so ys, xs and SIG_length are filled before
		// any executeBlock call.
		initialize();
	}
    
	public void initialize(){
		loadSignal();
	}
	
	public void executeBlock(){
        
    // control word for context sensitive plotting
        control_word[0] = data_used;
        control_word[1] = sampleInt;
        control_word[2] = dep_time;  // control -- dep vs time
        control_word[3] = dtfUnits ;
        
		// New arrays are allocated on every run, sized from the last loadSignal.
		current_y_full = new double[SIG_length];
		current_xs_full = new double[SIG_length];
		
		// Any exception during copying is caught and ignored, so the outputs are still handed on.
		// Entries not yet copied stay 0.0.
		try{
			// For series 1 to 14 the x axis is the loaded depth or time array. Any other input
			// value gives the sample index 0, 1, 2, ... up to SIG_length - 1.
			if(input>=1 && input<=14) for(int i=0; i<SIG_length; i++) current_xs_full[i] = xs[i];
			else for(int i=0; i<SIG_length; i++) current_xs_full[i] = i;
			// if Earth Signal is chosen, then
			// just copy the Xs = depth/time array to the generated array	
			for(int i=0; i<SIG_length; i++) current_y_full[i] = ys[i];
		}catch (Exception e){}
        
		// Index 0 targets the block's first output in each setter. updateBlock is called only
		// after type, size, data, control word and sp_select are all set.
		super.setSigType(TIMESIG,0);
		super.setSigSize(SIG_length,0);
		super.setData1(current_y_full,0);	
		super.setData3(current_xs_full,0);
        
        super.setData6( control_word, 0 ) ;
        super.setsp(sp_select)  ;
        
		super.updateBlock();
        
	}

	/**
	 * Always returns true. An input outside 1 to 14 matches no branch and leaves ys and xs as zero
	 * arrays of the previous SIG_length, which gives signalMax 0.0.
	 */
	public boolean loadSignal(){
		
		double max=0.0, min=0.0;
		
		ys = new double[SIG_length];
		xs = new double[SIG_length];
		
		
		//Specmap
		if(input == 1) {
			readSpecmap spmp = new readSpecmap();
			
			// SIG_length is reset from the reader's array before allocating, so ys and xs take the
			// series length rather than the size allocated at the top of the method.
			SIG_length = spmp.specmap.length;
			
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (spmp.specmap,0, ys,0, SIG_length);
			System.arraycopy (spmp.specmapDepth,0, xs,0, SIG_length);

			// data_used and both sp_select entries equal the input number in every branch.
			data_used = 1.0 ;
			dtfUnits = 0.0;	    // 0 --> depth,
			dep_time = 0.0 ;
			sp_select[0] = 1 ;
			sp_select[1] = 1 ;
			sampleInt = 5 ;			
			
		} else if (input == 2) {    	// Lake Baikal
			
		    readLakeBaikal lkBkl = new readLakeBaikal();
	    	
			SIG_length = lkBkl.lakeBaikal.length;
			
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (lkBkl.lakeBaikal,0, ys,0, SIG_length);
			System.arraycopy (lkBkl.lakeBaikalDepth,0, xs,0, SIG_length);

			data_used = 2.0 ;
			dtfUnits = 0 ;
			dep_time = 0.0 ;
			sp_select[0] = 2 ;
			sp_select[1] = 2 ;
			sampleInt = 5 ;
			
		} else if (input == 3) {
	    	
			readTrubi trubiBlock = new readTrubi();
			SIG_length = trubiBlock.Trubi.length;

			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (trubiBlock.Trubi,0, ys,0, SIG_length);
			System.arraycopy (trubiBlock.TrubiDepth,0, xs,0, SIG_length);

            data_used = 3.0 ;
			dtfUnits = 0 ;
			dep_time = 0.0 ;
			sp_select[0] = 3 ;
			sp_select[1] = 3 ;
			sampleInt = 5.0 ;
		    	
		} else if (input == 4) {
	    	
			readEccentricity sigOne = new readEccentricity();
			SIG_length = sigOne.Eccentricity.length;

			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.Eccentricity,0, ys,0, SIG_length);
			System.arraycopy (sigOne.EccentricityTime,0, xs,0, SIG_length);
        
            data_used = 4.0 ;
			// Series 4 to 9 share dtfUnits 3, dep_time 1.0 and sampleInt 1.
			dtfUnits = 3 ;
			dep_time = 1.0 ;
			sp_select[0] = 4 ;
			sp_select[1] = 4 ;
			sampleInt = 1 ;
			
		} else if (input == 5) {
	    	
			readObliquity sigOne = new readObliquity();
			SIG_length = sigOne.Obliquity.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.Obliquity,0, ys,0, SIG_length);
			System.arraycopy (sigOne.ObliquityTime,0, xs,0, SIG_length);
		   	
            data_used = 5.0 ;
			dep_time = 1.0 ;
			dtfUnits = 3 ;
			sp_select[0] = 5 ;
			sp_select[1] = 5 ;
			sampleInt = 1 ;

		} else if (input == 6) {
		    	
			readPrecession sigOne = new readPrecession();
			SIG_length = sigOne.Precession.length;
			
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.Precession,0, ys,0, SIG_length);
			System.arraycopy (sigOne.PrecessionTime,0, xs,0, SIG_length);
		   	
            data_used = 6.0 ;
			dep_time = 1.0 ;
			dtfUnits = 3 ;
			sp_select[0] = 6 ;
			sp_select[1] = 6 ;
			sampleInt = 1 ;
			
		} else if (input == 7) {
		    	
			readETP sigOne = new readETP();
			SIG_length = sigOne.ETP.length;

			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.ETP,0, ys,0, SIG_length);
			System.arraycopy (sigOne.ETPTime,0, xs,0, SIG_length);
		   	
            data_used = 7.0 ;
			dep_time = 1.0 ;
			dtfUnits = 3 ;
			sp_select[0] = 7 ;
			sp_select[1] = 7 ;
			sampleInt = 1 ;

		} else if (input == 8) {
		    	
			readInsol30N sigOne = new readInsol30N();
			SIG_length = sigOne.insol30N.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.insol30N,0, ys,0, SIG_length);
			System.arraycopy (sigOne.insol30NTime,0, xs,0, SIG_length);
		   	
            data_used = 8.0 ;
			dep_time = 1.0 ;
			dtfUnits = 3 ;
			sp_select[0] = 8 ;
			sp_select[1] = 8 ;
			sampleInt = 1 ;
			
		} else if (input == 9) {
		    	
			readInsol60N sigOne = new readInsol60N();
			SIG_length = sigOne.insol60N.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.insol60N,0, ys,0, SIG_length);
			System.arraycopy (sigOne.insol60NTime,0, xs,0, SIG_length);
		   	
            data_used = 9.0 ;
			dep_time = 1.0 ;
			dtfUnits = 3 ;
			sp_select[0] = 9 ;
			sp_select[1] = 9 ;
			sampleInt = 1 ;

		} else if (input == 10) {
		    	
			readLockatong sigOne = new readLockatong();
			// Depth values come from a second reader, but SIG_length is taken from the value
			// array, so arraycopy reads that many entries from the depth array as well.
			readLockatongDepth sigTwo = new readLockatongDepth();
			SIG_length = sigOne.Lockatong.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.Lockatong,0, ys,0, SIG_length);
			System.arraycopy (sigTwo.LockatongDepth,0, xs,0, SIG_length);
		   	
		    	data_used = 10.0 ;
				dep_time = 0.0 ;
				dtfUnits = 2.0 ;
				sampleInt = 0.5 ;
				sp_select[0] = 10 ;
				sp_select[1] = 10 ;
		    	
		} else if (input == 11) {
		    	
			readNewark sigOne = new readNewark();
			readNewarkDepth sigTwo = new readNewarkDepth();
			SIG_length = sigOne.Newark.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.Newark,0, ys,0, SIG_length);
			System.arraycopy (sigTwo.NewarkDepth,0, xs,0, SIG_length);
		   	
	        data_used = 11.0 ;
			dep_time = 0.0 ;
			dtfUnits = 2.0 ;
			sampleInt = 2.8 ;
			sp_select[0] = 11 ;
			sp_select[1] = 11 ;
		    	
		} else if (input == 12) {
		    	   	
			readGlobalT sigOne = new readGlobalT();
			readglobalT_CO2Time sigTwo = new readglobalT_CO2Time();
			SIG_length = sigOne.GlobalT.length;

			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.GlobalT,0, ys,0, SIG_length);
			System.arraycopy (sigTwo.globalT_CO2Time,0, xs,0, SIG_length);
		   	
		    	data_used = 12.0 ;
				dep_time = 1.0 ;
				dtfUnits = 10.0 ;
				sampleInt = 0.083333 ;
				sp_select[0] = 12 ;
				sp_select[1] = 12 ;
		    	
		} else if (input == 13) {
		    	
			readCO2 sigOne = new readCO2();
			// Series 12 and 13 take their x axis from the same time array.
			readglobalT_CO2Time sigTwo = new readglobalT_CO2Time();
			SIG_length = sigOne.CO2.length;
	
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (sigOne.CO2,0, ys,0, SIG_length);
			System.arraycopy (sigTwo.globalT_CO2Time,0, xs,0, SIG_length);
		   	
	        data_used = 13.0 ;
			dep_time = 1.0 ;
			dtfUnits = 10 ;
			sampleInt = 0.083333 ;
			sp_select[0] = 13 ;
			sp_select[1] = 13 ;
		    	
		} 
		
		//Specmap SDA colombia
		if(input == 14) {
			// This branch is a separate if rather than part of the else-if chain. Because input
			// holds one value, at most one branch runs either way.
			readSpecmap_davisiana spmp_davisiana = new readSpecmap_davisiana();
			
			SIG_length = spmp_davisiana.specmap_davisiana.length;
			
			ys = new double[SIG_length];
			xs = new double[SIG_length];
			
			System.arraycopy (spmp_davisiana.specmap_davisiana,0, ys,0, SIG_length);
			System.arraycopy (spmp_davisiana.specmap_davisianaDepth,0, xs,0, SIG_length);

			data_used = 14.0 ;
			dtfUnits = 1.0;
			dep_time = 0.0 ;
			sp_select[0] = 14 ;
			sp_select[1] = 14 ;
			sampleInt = 5 ;
			
		}// end of specmap SDA colombia		
		
		// Running maximum of absolute values. For ys = {-3.0, 2.0}, max goes 0.0, 3.0, 3.0, so
		// signalMax is 3.0. An empty ys leaves 0.0.
		for (int i=0; i<ys.length; i++) {
			max = Math.max(max, Math.abs(ys[i]));
		}
		
		if(Math.abs(min) > max) max = Math.abs(min);
		
		signalMax = max;
		
		return true;
	}

	public void openDialog(GraphPanel gp){
		// dialog_open keeps a second dialog from being created while one is open. deletePart and
		// the script path below clear it.
		if(!dialog_open){
			dialog_open = true;
			d = new EarthSigGenDialog(gp,gp.frame,this);
			// In script mode the dialog is built and setPartPara applied without ever being shown,
			// then it is disposed. Both flags are cleared so the next call shows the dialog
			// normally.
			if(JDSPscript){
				d.setPartPara();
				d.dispose();
				dialog_open = false;
				JDSPscript = false;
			}
			else
				d.show();
		}
	}

	public void deletePart(){
		if(dialog_open)d.dispose();
		dialog_open = false;
	}

	/**
	 * The string and the int are saved in the order loadScriptParameters reads them back, as
	 * varS[0] and varI[0].
	 */
	public String saveScriptParameters(){
		super.setSavedVariableString(partname);
		super.setSavedVariableInt(input);

		generateMATLABcode();

		super.concatenate();
		return SavedParameters;
	}

	/**
	 * Only partname and input are restored here. The signal arrays are not reloaded by this
	 * method.
	 */
	public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB){
        partname = varS[0];
        input = varI[0];
	}
   
	private void generateMATLABcode(){
	
		String Mcommand = "% Earth SG: Not yet done";
		
		super.setMATLABExport(Mcommand);
	}

}
