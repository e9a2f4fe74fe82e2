/*
 * Estimates the power spectrum of the block's first input by Welch averaging and publishes half of
 * it as a frequency-domain output. executeBlock derives the segment length from the input length,
 * segment count and overlap, grows the FFT length to a power of two, reallocates the buffers and
 * fills the window. setPeriodogram then runs welch, followed by Daniell when smooth is set. The
 * dialog and the script save/load methods read and write the same window, smooth, daniellP,
 * fft_size and framesize fields that executeBlock then uses.
 */
package veldalor;

class PeriodogramPart extends Part {
	PeriodogramDialog d;
	
	/**
	 * FFT length: MAXSIZE after construction or the script value after loading; executeBlock only
	 * raises it, never lowers it.
	 */
	int fft_size;
	int framesize;
	double framesizeKyr;
	int nsegments=8;
	double poverlap=0.5;
	int daniellP=2;
	int fft_size_out;
	
	String window="Rectangular";
	public boolean smooth=false;
	double y[];
	double psd[];
	double win[];
	double xout[];
	double sampleInt=1.0;
	double depTimeFreq=2.0;  //2. to indicate freq sampling int.
       
        public void Part(){ }
	
	public PeriodogramPart(String name)	{
	    this.name = name;
        partname=name.substring(2);
		 
		for (int i=0; i < fft_size; i++) y[i] = 0.;
                framesize=(int) Math.floor(sig_size[0]/((nsegments+1)*poverlap));
                framesizeKyr=framesize*sampleInt;
                fft_size=MAXSIZE;
	}
	
	public void executeBlock() {
                sampleInt=data6[0][1];
                if(sampleInt==0) sampleInt=1;
                
                // Segments of this length, stepped by poverlap of their length, fit nsegments into
                // the signal: 1024 samples with 8 segments and 0.5 overlap give
                // floor(1024/4.5)=227, steps of 113, and the last segment ends at 7*113+227=1018.
                framesize=(int) Math.floor(sig_size[0]/((nsegments+1)*poverlap));
                framesizeKyr=framesize*sampleInt;
                
                // Rounds up to the next power of two, e.g. 227 gives 2^ceil(7.83)=256.
                if(fft_size<framesize)
                  fft_size=(int) Math.pow(2, (int)Math.ceil(Math.log(framesize)/Math.log(2)));
                        	
		// Fresh arrays are zero-filled, so window entries past framesize stay 0 and each segment
		// is zero-padded up to fft_size.
		y = new double[fft_size];
		psd = new double[fft_size];
		win = new double[fft_size];
		setWindow(window);		
		setPeriodogram();
		if (dialog_open) d.updateDialog();        
		
                data6[0][2]=depTimeFreq;  //2. is to indicate freq. sampling int. data6[0][2]
		fft_size_out=fft_size/2;
                xout=new double[fft_size_out];
		// Only the first fft_size_out bins form the output, since the signal size below is set to
		// fft_size_out; the x values are the first half of the input's data3 values.
		for (int i=0; i < fft_size_out; i++) xout[i]=data3[0][i];
		
		super.setSigType(FREQSIG,0);
		super.setSigSize(fft_size_out,0);
		super.setData1(y,0);
		super.setData3(xout,0);
                super.setData6(data6[0],0);  //cpy data6
	
		super.updateBlock();
	}
	
	//Windows over [0-L]
	public void setWindow(String wintype) {
		double pi = 3.1415927;
		int winlength=framesize;
		// Names are compared by identity, which matches for literals and interned strings; a name
		// matching no branch leaves the window all zero.
		if (wintype=="Rectangular")	{
			for (int i=0; i<winlength; i++) win[i]=1;
		} else if (wintype=="Bartlett")	{
			if (winlength%2==0)	{
				int L = winlength;
				int N = L-1;
				for (int i=0; i<=((double)(L/2)-1); i++) win[i]=(double)(2*i)/N;
				for (int i=(L/2); i<=N; i++) win[i]=2-(double)(2*i)/N;
			} 	else {
				int L = winlength;
				int N = L-1;
				for (int i=0; i<=(double)(N/2); i++) win[i]=(double)(2*i)/N;
				for (int i=(N/2); i<=N; i++) win[i]=2-(double)(2*i)/N;
			}
		} else if (wintype=="Hamming")	{
			int L = winlength;
			int N = L-1;
			for (int i=0; i<=N; i++) win[i]=0.54-0.46*Math.cos(2*pi*i/N);
                    } else if (wintype=="Hann") {
                        int L = winlength;
                        int N = L - 1;
                        for (int i = 0;i<=N; i++) win[i] = 0.5 - 0.5*Math.cos(2*pi*i/N);
                    } else if (wintype=="Gaussian") {
			int L = winlength;
			// Bell centred at (L-1)/2; for large L the end samples fall to about exp(-0.5*2.5^2),
			// near 0.044.
			for (int i=0; i<L; i++) win[i]=Math.exp(-0.5*Math.pow(5.0*(i-(L-1)/2.0)/L,2));
		}
	}
		
	public void setPeriodogram() {
		psd=welch(win,data1[0],sig_size[0],framesize,nsegments);
		for (int i=0; i<fft_size; i++) y[i]=psd[i];
	}
	
	private double[] welch(double win[], double x[], double totlength, double framelen, double nseg) {
		double[] x_w = new double[fft_size];
		double[] ph = new double[fft_size];
		double[] pxxw = new double[fft_size];
		double[] pxxw_cum = new double[fft_size];
		double energy=0;
		int overlap=(int) Math.floor(poverlap*framelen);
		
		//energy of window
		for (int i=0;i<fft_size;i++)
			energy = energy + Math.pow(win[i],2);
		// Mean squared window over all fft_size bins, zero tail included; dividing each segment's
		// power by it offsets the power the window removes.
		energy=energy/fft_size;
		int st = 0;
		for (int seg=0;seg<nseg; seg++) {
			// x_w is reused: only its first framelen entries are rewritten, the rest stay 0 from
			// allocation.
			for (int d=0; d< framelen; d++) x_w[d] = x[d+st];
			for (int d=0; d< framelen; d++) x_w[d] =x_w[d]*win[d];
			FastFourier ff1 = new FastFourier(x_w, ph, fft_size, 1);
			for (int i=0;i<fft_size;i++) {
				pxxw[i] = ff1.getMagnitude(i)/fft_size;
				// Magnitude is scaled by 1/fft_size, squared, then multiplied by fft_size/energy
				// and summed over segments before the average below.
				pxxw_cum[i] = pxxw_cum[i] + Math.pow(pxxw[i],2)*fft_size/energy;
			}
			st = st+overlap;
		}
		for (int i=0;i<fft_size;i++) pxxw_cum[i] = pxxw_cum[i]/nseg;
		if (smooth) pxxw_cum = Daniell(pxxw_cum);
		return pxxw_cum;
	}
	
	private double[] Daniell(double[] p) {
		double[] temp = new double[fft_size];
		double[] pxxd = new double[fft_size];
		// Moving average over 2*daniellP+1 bins: with daniellP 2, bin i is the mean of bins
		// i-2..i+2; the daniellP bins at each end stay 0.
		for (int i=daniellP;i<fft_size-daniellP; i++) {
			for (int j=i-daniellP;j<=i+daniellP; j++) pxxd[i] = pxxd[i]+p[j];
			pxxd[i] = pxxd[i]/(2*daniellP+1);
		}
		return pxxd;
	}

	
	public void openDialog(GraphPanel gp) {
		if (dialog_open==false)			{
			dialog_open=true;
			d = new PeriodogramDialog(gp, gp.frame, this);
                        // In script mode the dialog is built only to push its settings into this
                        // part, then disposed, and the flag is cleared so the next call shows a
                        // dialog.
                        if(JDSPscript){
                            d.setPartPara();
                            d.dispose();
                            dialog_open=false;
                            JDSPscript=false;
                           }
                        else	
                           d.show();
		}
	}
	
	public String saveScriptParameters(){
		// The order within each type must match loadScriptParameters: strings partname then
		// window; ints daniellP, fft_size, framesize; one boolean and one double.
		super.setSavedVariableString(partname);
		super.setSavedVariableString(window);
		super.setSavedVariableBoolean(smooth);
		super.setSavedVariableInt(daniellP);
                super.setSavedVariableInt(fft_size);
		super.setSavedVariableInt(framesize);
		super.setSavedVariableDouble(framesizeKyr);
		super.concatenate();
		return SavedParameters;
    }
     
	public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB){
		partname=varS[0];
		// intern() lets setWindow's identity comparisons with string literals match the loaded
		// name.
		window=varS[1].intern();
		smooth=varB[0];
		daniellP=varI[0];
                fft_size=varI[1];
		framesize=varI[2];
		framesizeKyr=varD[0];
	}
		
	public void deletePart() {
		if (dialog_open) d.dispose();
		dialog_open=false;
	}
	
}
