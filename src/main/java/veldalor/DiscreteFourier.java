package veldalor;

//-----------------------------------------------------------------------------
// This class performs the calculation of Discrete Fourier Transform
// to perform Discrete Fourier Transform. 
// Parameters : double[](Input) [dataRe] : Real input for FFT.
//			   double[](Input) [dataIm] : Imaginary Input for FFT.
//             double[](Output)[dataRe] : Real output from FFT.
//             double[](Output)[dataIm] : Imaginary output from FFT.
//	           int(Input)[size]         : Number of samples.
//	           int(Input)[sign]         : 1 for Forward Transform, -1 for Backward 
//	           	  						  Transform.
//-----------------------------------------------------------------------------

public class DiscreteFourier{

	public double[] dataRe;
	public double[] dataIm;
	public double[] dataOutRe;
	public double[] dataOutIm;
	private double[] x;
	private double[] y;
	private double[] phase;
	private double[] phase_o;
	double max;
	double min;
	int size;
	int sign;
	
	public double pi = 3.141592653589793;

	/**
	 * Initialize the buffers and get the input
	 */
	public DiscreteFourier(double [] xin,double[] ph, int dft_length, int ff_flag){
		size = dft_length;
		phase = new double[size];
        x = new double[size];
        phase_o = new double[size]; 
        y = new double[size];
        dataRe = new double[size];
        dataIm = new double[size];
        dataOutRe = new double[size];
        dataOutIm = new double[size];
        for (int k=0; k<size; k++)
        {	
		x[k] = xin[k];
		phase[k]=ph[k];
		}
	
		sign = ff_flag;
		Calculate();
		
	}// End of Constructor

	/**
	 * Calculate the Discrete Fourier Series Coefficients
	 */
	
	// Discrete Fourier Transform
	void Calculate(){
	
	int i;
	
	for(i=0;i<size;i++){
			dataRe[i] = 0.0;
			dataIm[i] = 0.0;
	}
		
	if ( sign == 1 )  // Forward Transform
	{
		for ( i=0; i<size; i++)
		{
			// Input is polar: x is the magnitude and phase is in degrees. For example, x=2 with
			// phase 90 gives about 0 + 2j.
			dataRe[i] = x[i]*Math.cos(phase[i]*pi/180);
			dataIm[i] = x[i]*Math.sin(phase[i]*pi/180);
		}
	} 
	else
	{
		for ( i=0; i<size; i++)		  
		{
			dataRe[i] = x[i]*Math.cos(phase[i]*pi/180);
			dataIm[i] = x[i]*Math.sin(phase[i]*pi/180);
		}
	}
	 
	 dft(size,sign); 
	
	for (i=0; i<size; i++)
	 {
		if (  sign == 1 )
		{
			// Phase is returned in degrees, between -180 and 180.
			y [i] = Math.sqrt( dataOutRe[i] * dataOutRe[i] + dataOutIm[i] * dataOutIm[i]);
			phase_o[i] = ((Math.atan2(dataOutIm[i],dataOutRe[i])*180/pi));
		}
		if ( sign == -1 )
		{
			y [i] = dataOutRe[i];
			phase_o[i] = 0.0;
		}
	 }
	 

  } // End of Calculate()
  
	
	/**
	 * Direct O(n²) transform with full nn-by-nn weight tables, so memory grows with the square of
	 * the length. Output arrays are replaced on every call.
	 */
	void dft(int nn, int isign){
		double[][] wRe = new double[nn][nn];
		double[][] wIm = new double[nn][nn];
		dataOutRe = new double[nn];
        dataOutIm = new double[nn]; 
		
		//Calculation of weight vectors
		for(int i=0;i<nn;i++)	
			for(int j=i;j<nn;j++){
			wRe[i][j]=Math.cos(2*pi*i*j/nn);
			// The weight is e^(-isign·j2πij/n): isign 1 gives the forward kernel, -1 the inverse.
			wIm[i][j]=-1*isign*Math.sin(2*pi*i*j/nn);
			}
			
		//Weight vectors are symmetric
		for(int i=0;i<nn;i++)
			for(int j=0;j<i;j++){
			wRe[i][j]=wRe[j][i];
			wIm[i][j]=wIm[j][i];
			}
			
		//DFT Calculation	
		for(int i=0;i<nn;i++) 
		for(int j=0;j<nn;j++){   
			
		dataOutRe[i] = dataOutRe[i] + dataRe[j]*wRe[i][j] - dataIm[j]*wIm[i][j];
		dataOutIm[i] = dataOutIm[i] + dataIm[j]*wRe[i][j] + dataRe[j]*wIm[i][j];
			
		}
		
		//For IDFT 
		if(isign==-1)
		for(int i=0;i<nn;i++){
		dataOutRe[i]=dataOutRe[i]/nn;
		dataOutIm[i]=dataOutIm[i]/nn;
		}
	}
		
	public double getMagnitude(int indx)
	{
		return (y[indx]);
	}
	
	public double getPhase(int indx)
	{
		return (phase_o[indx]);
	}
	
}// End of DiscreteFourier class
