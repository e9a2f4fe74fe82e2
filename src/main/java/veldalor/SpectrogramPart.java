package veldalor;

// This block has one input TIME signal 1-D Array
// One Output MAG 1-D Array
public class SpectrogramPart extends Part {

    public void Part(){}

    // Constructor
    public SpectrogramPart(String name) {

        this.name = name;

        // Declare the partname
        partname = name.substring(2);

	// Set window defaults
	// Set the window type, length and beta
	winType = "Hamming";
	// Sample interval/window length etc
	sampleInt = data6[0][1];
	if(sampleInt == 0) {sampleInt = 1;}
	winlengthkyr = 128;
	samplingFreq = 1.0;
	fftpointType = "256";
	beta = 3;
        length = (int) Math.abs(Math.round(winlengthkyr/sampleInt));

        // For the original input signal
        MinXval= data3[0][0];

        prevFrame = 0;
    }// End constructor

    // This function is called to execute the block
    public void executeBlock() {

      // Set the window type, length and beta
      // Sample interval/window length etc
      sampleInt = data6[0][1];
      if(sampleInt == 0) {sampleInt = 1;}
      length = (int) Math.abs(Math.round(winlengthkyr/sampleInt));
      // For the original input signal
      MinXval= data3[0][0];

      // Do the Spectrogram
      Spectrogram();

      // Update dialog box
      if(dialog_open == true){
        d.updateDialog();
      }

      super.setSigType(FREQSIG,0);
      // The fx input is 1-dimensional
      super.setSigSize(siglength,0);
      // The input is fx  1-dimensional vector
      super.setData1(mag,0);
      // Update
      super.updateBlock();

    }// End executeBlock

    // Spectrogram variables
    SpectrogramDialog d;
    String winType = "Hamming";
    String fftpointType = "256";
    int overlap;
    int length;
    int fftpoint;
    int extsiglen;
    double beta = 3;
    double samplingFreq = 1;
    double [] mag = null;
    double [] phase = null;
    double [][] fx = null;
    double winlengthkyr = 128;
    double sampleInt;
    double MinXval;
    double [] CumSignal = null;
    double [] x = null;
    double meanSig;
    public String plot_scale = "dB";
    double minfx;
    double[] p = new double[length];
    int siglength;
    int sigframelen;
    
    //State variable to remember the previous frame for which the spectrum was calculated
    int prevFrame = 0;
    //Also the state variables indicating start and stop of the loop
    int iLoopStart, iLoopEnd;
    
    //Needed to distinguish between changes in the display and resolution of plot.
    //In zoomed view min(fx) should not be changed according to the min over the
    //entire controlled-signal but over the part of the signal that's being shown only!
    //MinFx could be changed due to a change in the resolution which is unwanted.
    boolean zoomed = false;
    boolean manualaxis = false;
    public int PanelWidth = 360; //This is the width that is used.
    
    //Extra tunes declaration
    int resolution = 2;
    int ElementsToPlot;
    
    //Indicate whether coef need to be recalculated, and also whether
    //results need to be retransformed
    boolean Recalculate;


    public void Spectrogram() {
      // This is a simple spectrogram

      int actframelen = length;
      double startindx = 0;

      // Whole frames covering the signal: 300 samples with length 128 give 3 frames and extsiglen
      // 384, the last frame padded with zeros.
      int numframes = (int) Math.ceil((double) sig_size[0]/length);

      extsiglen = numframes*Math.abs(length);

      // Work buffer of at least 8192 samples, longer when the padded signal needs it.
      double[] x = new double[Math.max(MAXSIZE, extsiglen)];
      double sumSig = 0.0;
      meanSig = 0.0;

      fftpoint = Integer.parseInt(fftpointType);

      // Extend this input by padding zeros
      // The first part
      for(int i=0;i<sig_size[0];i++){
        x[i] = data1[0][i];
      }

      // We need to subtract meanSig from the signal
      for(int i=0;i<sig_size[0];i++){
        sumSig+= x[i];
      }

      // The mean is removed before windowing so the DC bin does not dominate the dB scale; an
      // empty signal divides by zero here and the mean becomes NaN.
      meanSig = sumSig/sig_size[0];

      for(int i=0;i< sig_size[0];i++){
        x[i]=x[i]-meanSig;
      }

      // Now we pad zeros
      for(int i=sig_size[0];i<extsiglen;i++){
        x[i]=0.0;
      }

      // Declare phase
      double[] ph = new double[fftpoint];
      mag = new double[fftpoint];
      phase = new double[fftpoint];

     // Window length is clipped to both the signal length and the FFT size, and winlengthkyr is
     // then rewritten to match, so the stored window length follows the clipped value.
     if(length > sig_size[0]){length = sig_size[0];}
     if(length > fftpoint){length = fftpoint;}
     winlengthkyr = length*Math.abs(sampleInt);
     // Half-window L: with length 128, (127)/2 is integer division giving 63 before rounding.
     int L = Math.round((length-1)/2);

     //Windows are defined over their 'length' data points
     p = Windowing();

     //re-calculate the resolution, in case resolution has changed.
     ElementsToPlot= Math.round( PanelWidth/ resolution );
     // Outside zoom the loop spans the whole extended signal; when zoomed, iLoopStart and iLoopEnd
     // keep the values set elsewhere.
     if( !zoomed )
     {  iLoopStart= 0;
        iLoopEnd= extsiglen- 1;
     }
     // Never plot more columns than there are samples, so each column advances at least one
     // sample.
     if(ElementsToPlot > (iLoopEnd- iLoopStart+1) ){ ElementsToPlot= (iLoopEnd- iLoopStart+1); }

      //Dynamic allocation of memory.
      fx = new double [fftpoint] [ElementsToPlot];
      for( int i=0; i<fftpoint; i++ )
         for( int j=0; j<ElementsToPlot; j++ ) { fx[i][j]= 0.0; }

      //-------------------------------------------------------------------------------
      //Loop to cycle through the pixels that are being plot.
      //The plot will be squeezed/stretched if there is more/less space available.
      //As a side effect zooming is pixel wise and not aligned with the samples
      //of the signal that is plot.
      //-------------------------------------------------------------------------------
      float fractn= (float)(iLoopEnd- iLoopStart+ 1)/ ElementsToPlot ;
      int new_x, iLoopIncr, cntr = 0;
      boolean fftinAllZero ;
      double[] fftin ;
      double[] ywin ;
      for( int i = iLoopStart ; i <= iLoopEnd; ){
        // Rounding the cumulative position rather than adding a rounded step keeps the total at
        // exactly the span, with no drift.
        new_x= iLoopStart + Math.round( fractn* (cntr+ 1) );  //This ensures we get all samples once.
        iLoopIncr= new_x- i;
        fftin = new double[fftpoint];
        ywin = new double[fftpoint];

        fftinAllZero= true;
        
        // Do the windowing at the start and end of the signal
        // The start of the signal (for L samples)
        if( i <= L ){
          for(int j=0;j<(L+i); j++){
           fftin[j] = x[j]*p[(length-L-i+j)];
           if( fftin[j]!= 0.0 ) fftinAllZero= false;
          }
        }
        // The end of the signal
        else if(i > (extsiglen - L - 1)){
            for(int j=0;j<(extsiglen-i + L); j++){
                fftin[(fftpoint - (extsiglen-i+L) ) + j] = x[(i-L)+j]*p[j];
                if(fftin[(fftpoint - (extsiglen-i+L) ) +j]!= 0.0) fftinAllZero= false;
            }
        }
        // The rest of the signal
        else{
            
            //Determine which part of the signal
            //we take to do the FFT over for the current pixel.
            int LocalX= i- L-1, Adjustx= 0;
            // Shift the block left so a full window still fits inside fftpoint entries.
            if( (LocalX + length) > fftpoint )
                Adjustx= (LocalX+ length)- fftpoint;
            
            for(int j=0;j< length;j++){
                fftin[LocalX + j- Adjustx] = x[LocalX + j]*p[j];
                if( fftin[LocalX + j - Adjustx]!= 0.0 ) fftinAllZero= false;
            }
        }
        
        // Calculating fft
        FastFourier ff = new FastFourier(fftin,ph,fftpoint,1);
        
        for (int k=0;k<fftpoint;k++){
             mag[k] = ff.getMagnitude(k);
             phase[k] = ff.getPhase(k);
           if( cntr< ElementsToPlot )
           { //We do not plot if we do not have to!
            // String comparison by reference: it matches only when plot_scale holds the same
            // literal instance, as assigned in this class.
            if(plot_scale == "Linear") {
              fx[k][cntr] = Math.abs(mag[k] * mag[k]);
            }
            else if( fftinAllZero ) //Marker for an all-zero frame
              fx[k][cntr] = 1.10101010101;
            else{
                fx[k][cntr] = (20*(Math.log(Math.abs(mag[k]))/Math.log(10)));
                }
           }
        }
        i= i+ iLoopIncr;
        cntr++;
    }

      // if plot scale is in dB then change function to DB
      if(plot_scale == "dB")
      {
        if( !zoomed )
        { //MinFx needs to be calculated w.r.t. the area that is visible. In other
          //words, when zoomed is true, it is not interesting to know what is happening
          //outside of the border of the plot, because it is not shown.
          //Hence, we must differentiate between zoomed and not zoomed.
          minfx= fx[0][0];
          for (int i=0; i < ElementsToPlot; i++) {
            for (int m = 0; m <fftpoint ; m++) {
                // Log of a zero bin is minus infinity; such bins only pull minfx down to -300 dB
                // instead of to infinity.
                Double dfx = new Double(fx[m][i]);
                if (dfx.isInfinite()){
                    if(fx[m][i]<0.0) minfx = Math.min(minfx,-300);
                }
                else
                    minfx = Math.min(minfx,fx[m][i]);
              }
          }
        }
        //Now replace the all-zero markers with minfx, and subtract minfx
        for (int i=0; i <ElementsToPlot ; i++) {
            for (int m = 0; m < fftpoint; m++) {
                if(fx[m][i] == 1.10101010101)
                {
                fx[m][i] = minfx;
                }
                // The shift makes the smallest visible dB value 0, so all dB values plotted are
                // non-negative.
                fx[m][i] = fx[m][i] - minfx;
            }
        }
    }
        
    // Tells the dialog side that mag and phase were recomputed.
    Recalculate= true; //State that due to this calculation the mag and phase must be re-taken!
      
    }
    
    //This function creates the window vector.

    public double[] Windowing(){
        // Single-precision value of pi; windows differ slightly from ones built with Math.PI.
        double pi = 3.1415927;

        double [] win = new double[length]; //Is of length 'length' from the start!

           if(winType == "Rect.") {
               for(int i=0;i<length;i++){
                   win[i] = 1.0;
               }
           }
           else if(winType=="Bartlett"){ //This window type has no symmetric or uneven formula for its generation
               if(length % 2 == 0 ){ //Even windows
                   //These windows are not symmetric, but are equally correct
                   //in their definition
                   int L= length, N=L-1;
                   // Even-length Bartlett ramps up over the first half and down over the second;
                   // it peaks at (L-2)/N and is not symmetric.
                   for( int i= 0; i<= L/2-1; i++){
                       win[i]= (double)(2*i)/N;
                    }
                   for( int i= L/2; i<=N; i++)
                    win[i]= 2.0- (double)(2*i)/N;
               }
               else{ //Odd windows, which are symmetric
                    int L= length, N=L-1;
                    for( int i= 0; i<= N/2; i++){
                       win[i]= (double)(2*i)/N;
                    }
                    // Starts at N/2 again, so the centre sample is written twice with the same
                    // value 1.0.
                    for( int i= N/2; i<=N; i++)
                        win[i]= 2.0- (double)(2*i)/N;
               }
           } // End of Bartlett
           else if( winType== "Hamming" )
           {
               int L= length, N=L-1;
               // N=L-1 makes the window symmetric with end points at 0.08; length 1 gives N=0 and
               // a division 0/0 (NaN).
               for( int i=0; i <= N; i++ )
               {
                  win[i]= 0.54- 0.46* Math.cos( 2*pi* i/N );
               }
           }
           else if( winType == "Hanning" )
           {
               int L= length, N=L-1;
               for( int i=0; i <= N; i++ )
               {
                  win[i]= 0.5- 0.5* Math.cos( pi* 2*i/N  );
               }
           }
           else if( winType == "Blackman" )
           {
               int L= length, N=L-1;
               for( int i=0; i <= N; i++ )
               {
                  win[i]= 0.42 - 0.5*Math.cos( 2.0*pi*i/N ) + 0.08*Math.cos( 4.0*pi*i/N );
               }
           }
           else if( winType == "Kaiser" )
           {
               int N= length-1;
               for( int i=0; i <= N; i++ )
               {
                  // Kaiser window: I0(beta*sqrt(1-t^2))/I0(beta), with t running from -1 to 1, so
                  // the ends equal 1/I0(beta) and the centre equals 1.
                  win[i]= bessel( beta*Math.sqrt( 1- Math.pow( ((double)(2*i-N))/N, 2.0 ) ) )/                                                                       bessel( beta );
               }
           }
           else if( winType == "Tukey" )
           {
               int N= length-1;
               double r= beta/2;
               // For Tukey, beta is the tapered fraction, and r=beta/2 is the taper width on each
               // side in normalised time.
               int tlow = (int)Math.floor( r*N ) + 1;
               int thigh = length - tlow;
               double[] time = new double[length];
               
               // At the limits Tukey reduces to rectangular (beta<=0) or Hann (beta>=1).
               if( beta <= 0.0 ) //rectangular
               {
                for( int i=0; i <= N; i++ )
                 win[i]= 1.0;
               }
               else if( beta >= 1.0 ) //Hann
               {
                for( int i=0; i <= N; i++ )
                 win[i]= 0.5 - 0.5* Math.cos( 2*pi*i/N );
               }
               else
               {
                for( int i=0; i <= N; i++ )
                 time[i]= ((double)i)/N;
               
                for( int i=0; i < tlow; i++ )
                 win[i]= (1 + Math.cos( pi/r*(time[i] - r) ) )/2;
                
                for( int i=tlow; i < thigh; i++ )
                 win[i]= 1.0;
                
                for ( int i=thigh; i <= N; i++ )
                 win[i]= (1 + Math.cos( pi/r*(time[i] - 1 + r) ) )/2;
               }
              }
           else if( winType == "Gauss" )
           {
               int L= length, N= L-1;
               double[] indset = new double[L];
               for( int i=0; i <=N; i ++ )
               {  win[i]= Math.exp( -0.5 *Math.pow( beta*(i- N/2.0)/(0.5*L), 2 ) );
               }
           }

        return win;
    }

    // Modified Bessel function of order zero (polynomial approximation)
    public double bessel(double x)
    {
        double ax,ans;
        double y;
        // Two-branch polynomial approximation of I0: a power series in (x/3.75)^2 below 3.75, and
        // an asymptotic form scaled by e^x/sqrt(x) above.
        if ((ax=Math.abs(x)) < 3.75) {
                y=x/3.75;
                y*=y;
                ans=1.0+y*(3.5156229+y*(3.0899424+y*(1.2067492
                    +y*(0.2659732+y*(0.0360768+y*0.0045813 )))));
        } else {
            y=3.75/ax;
            ans=(Math.exp(ax)/Math.sqrt(ax))*(0.39894228+y*(0.01328592+
                    y*(0.00225319+y*(-0.00157565+y*(0.00916281
                    +y*(-0.02057706+y*(0.02635537+y*(-0.01647633
                    +y*0.00392377))))))));
        }
        return ans;
    }


    // The following functions enable the dialog box, etc.

    // This is called when the block is to be opened
    public void openDialog(GraphPanel gp) {

        // Create the dialog box if not created
        if(dialog_open == false){

            // Now declare you are opening the dialog
            dialog_open = true;

            // Create the dialog frame
            d = new SpectrogramDialog(gp, gp.frame, this);

            // Show the dialog
            d.show();

        }// End of if
    }// End of openDialog()

    // This is called when the block is to be removed
    public void deletePart() {

        // Delete the dialog box created
        if(dialog_open == true){

            // Dispose the dialog box
            d.dispose();

        }

        // Change dialog_open value
        dialog_open = false;

    }// End of deletepart()

    /**
     * The order of the saved values must match the indexes read in loadScriptParameters: strings
     * 0-3, ints 0-1, doubles 0-2.
     */
    public String saveScriptParameters(){

	super.setSavedVariableString(partname);
	super.setSavedVariableString(winType);
	super.setSavedVariableString(fftpointType);
	super.setSavedVariableString(plot_scale);
	super.setSavedVariableInt(resolution);
	super.setSavedVariableInt(length);
	super.setSavedVariableDouble(beta);
	super.setSavedVariableDouble(winlengthkyr);
	super.setSavedVariableDouble(sampleInt);

	super.concatenate();

        return SavedParameters;
    }

    // Loads all the required parameters for the SpectrogramPart in the Block
    public void loadScriptParameters(int[] varI, double[] varD,
				     String[] varS, boolean[] varB){

    partname = varS[0];
    winType = varS[1].intern();
    fftpointType = varS[2];
    plot_scale = varS[3].intern();
    resolution = varI[0];
    // The restored length is overwritten from winlengthkyr and sampleInt on the next executeBlock.
    length = varI[1];
    beta = varD[0];
    winlengthkyr = varD[1];
    sampleInt = varD[2];
    }

}// End of class SpectrogramPart
