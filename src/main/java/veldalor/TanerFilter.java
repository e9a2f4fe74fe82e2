package veldalor;

import java.awt.Frame;

public class TanerFilter{

Frame frame;


/* Declarations */
       public double[] y;       /* filtered output signal               */
       public double[] yph;     /* phase (degrees)                      */
       public double[] filt;
       public double[] filtph;
       public double dt;          // sample interval
       public float[] inputRe;
       public float[] inputIm;
       public double fl;
       public double fc;
       public double fh;
       public double Tl;
       public double Tc;
       public double Th;
       public double twopi=6.283185307179586;
       public double c=Math.pow(10.0,12.0);         // value for dBdown
       public double wnyq;
       public double dw;               // frequency step 1/Nt
       public double w, wl, wc, wh, bw;
       
       public double amp, arg, arg1, arg2, twod, ncut;
       public int L;                // total number of points in our data
        
	public void TanerFilter(){
	
	 	 }

    // Applies the Taner band-pass filter to the spectrum of the input signal
   public void filtering(FilterPart F) {


/* Initializations */

        
 	dt=F.dt;
 	L=F.L;
 	fl=F.fl; 
	fc=F.fc;
	fh=F.fh;
	
      
       filt   = new double[L];
       filtph   = new double[L];
       y   = new double[L];
       yph   = new double[L];
       inputRe   = new float[L];
       inputIm   = new float[L];
 
       wnyq=twopi/(2.0*dt);                 // Nyquist frequency
       // Angular frequency step per FFT bin: 2*pi/(L*dt).
       dw = twopi/(L*dt);                      // frequency step 1/Nt

       //set up bandwidths in reduced frequencies
       wl = twopi*fl;
       wc = twopi*fc;				
       wh = twopi*fh;
       bw = wh-wl;                   // bandwidth
       amp=1/Math.sqrt(2);	
	
       // The exponent twod is chosen so the gain falls by the c-scaled decibel amount relative to
       // amp at the band edges; c is 1e12.
       arg1 = Math.log(1-c*Math.log(10)/(20*Math.log(amp)));
       arg2 = Math.log(Math.pow((bw+ 2)/(bw),2));
       twod = 2*(arg1)/(arg2); 
	       
for(int i=0; i<L; i++)	       {       
          inputRe[i]=(float)( F.inputMag[i]*Math.cos(F.inputPh[i]*Math.PI/180) );
          inputIm[i]=(float)( F.inputMag[i]*Math.sin(F.inputPh[i]*Math.PI/180) );
       }  
      
/*****************************/

/* Start calculations        */
 for(int i=0;i<(L/2+1);i++){                // for positive frequencies
 		     w = i*dw; 
 		     // Gaussian-like band-pass centred at wc; it is amp (about -3 dB) at the centre and a
 		     // larger twod gives steeper sides.
 		     arg = Math.pow((2*Math.abs(w-wc)/bw),twod);
 		     filt[i] = amp*Math.exp(-1*arg);
          }   

          // The upper half of the bins holds negative frequencies; the mirror with |w| keeps the
          // response symmetric, so a real input gives a real output.
          for(int i=(L/2)+1;i<L;i++){             // for negative frequencies
	             w = (i-L)*dw;
	              arg = Math.pow((2*Math.abs(Math.abs(w)-wc)/bw),twod);
	              filt[i] = amp*Math.exp(-1*arg);
	       } 


try{
final FFT1d fft1 = new FFT1d(L);
// Transforms inputRe and inputIm in place; on failure the input is passed on unchanged, as after
// a failed Parks-McClellan design.
fft1.fft(inputRe, inputIm);
}
catch(Exception e) {
//User made an error
    ErrorDialog ed = new ErrorDialog(frame, "Error", true,
    "Please change the signal length" +
    " so that the maximum prime factor is less than 50");
    ed.show();
    for (int i=0;i<L;i++) { y[i]=F.inputMag[i]; yph[i]=F.inputPh[i]; }
    F.y=y;
    F.yph=yph;
    return;
}
          

     for (int i=0;i<L;i++){                                    // filtered magnitude
          y[i]=filt[i]*Math.sqrt(((double)inputIm[i]*inputIm[i] + (double)inputRe[i]*inputRe[i]));
          } 
		
          for (int i=0;i<L;i++){
             // filtph is never assigned, so it stays 0 and the phase comes only from the spectrum.
             yph[i] = filtph[i]+Math.atan2(inputIm[i],inputRe[i])*180/Math.PI;    // extract phase from real/imaginary parts.
          }
              
          for (int i=0;i<L;i++){                                    // rebuild real and imaginary parts
               inputRe[i] = (float)(y[i]*Math.cos(yph[i]*Math.PI/180));
               inputIm[i] = (float)(y[i]*Math.sin(yph[i]*Math.PI/180));
          }  	      
       
        try{
       	final IFFT1d ifft1 = new IFFT1d(L);
	ifft1.ifft(inputRe, inputIm);
	}
catch(Exception e) {
//User made an error
    ErrorDialog ed = new ErrorDialog(frame, "Error", true,
    "Please change the signal length" +
    " so that the maximum prime factor is less than 50");
    ed.show();
    for (int i=0;i<L;i++) { y[i]=F.inputMag[i]; yph[i]=F.inputPh[i]; }
    F.y=y;
    F.yph=yph;
    return;
}
       
       
       //taking real part of the IFFT
        for ( int i =0; i < L; i++ ) {
            // Only the real part is kept, and the phase output is zeroed below because y is a time
            // signal.
            y[i] = inputRe[i];
        }

       
       for(int i=0;i<L;i++){
       
           yph[i] = 0;
       }                 



F.y=y;
F.yph=yph;
}
}
