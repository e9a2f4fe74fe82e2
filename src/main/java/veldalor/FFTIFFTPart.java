package veldalor;

import java.awt.Frame;

/**
 * Used to implement backend code for FFTIFFT block.
 */
public class FFTIFFTPart extends Part {
	
	public int fft_size = 512;
	public int fft_size_out;
	public int fft_size_type = 1;
	
	//output data
	double[] phzQ = new double[MAXSIZE];
	double[] magnQ= new double[MAXSIZE];
	double[] phzI= new double[MAXSIZE];
	double[] magnI = new double[MAXSIZE];
	double[] xout;
	double dep_time = 2;
	double dtfOffset = 5.0;
	
	boolean fft_choice = true;
	int excep = 0;
	
	Frame frame;
	

	FFTIFFTDialog d;
	
	public void Part() {
	}
	
	/**
	 * Constructor for FFTIFFTPart 
	 * @param name The default name assigned to the block
	 */
	public FFTIFFTPart(String name) {
		this.name = name;
		partname = name.substring(2);
		for(int i = 0; i < MAXSIZE; i++){
			phzQ[i] = 0.0;
			magnQ[i] = 0.0;
			phzI[i] = 0.0;
			magnI[i] = 0.0;
		}
		
	}
	
	/**
	 * Method to override executeBlock() from Part
	 * executes the FFT when fft_choice is set, else executes the IFFT
	 */
	public void executeBlock() {
		if(fft_choice){
			Fft();
			// The forward output keeps half the bins: 512 gives 256 and 9 gives 4.
			fft_size_out = fft_size/2;
			xout = new double[fft_size_out];
			for(int i1 = 0; i1 < fft_size_out; i1++){
				xout[i1] = data3[0][i1];
			}
				
			super.setSigType(FREQSIG, 0);
			super.setSigSize(fft_size_out, 0);
			super.setData1(magnI, 0);
			super.setData2(phzI, 0);
			super.setData3(xout, 0);
			super.setData4(magnQ, 0);
			super.setData5(phzQ, 0);
			super.setData6(data6[0], 0);
			super.updateBlock();
		
		} else{
			Ifft();
			super.setSigType(TIMESIG, 0);
			super.setSigSize(fft_size, 0);
			super.setData1(magnI, 0);
			super.setData2(phzI, 0);
			super.setData3(data3[0], 0);
			super.setData4(magnQ, 0);
			super.setData5(phzQ, 0);
			super.setData6(data6[0], 0);
			super.updateBlock();
			}
	
	}
	
	/**
	 * Method to compute the forward FFT
	 */
	
	public void Fft() {

		// Each forward run sets data6[0][2] to dep_time and adds dtfOffset to data6[0][3], so
		// three Updates in a row raise it by 15.0.
		data6[0][2] = dep_time;
		data6[0][3] += dtfOffset;
		
		float[] inputRe1 = new float[fft_size];
		float[] inputIm1 = new float[fft_size];
		float[] inputRe2 = new float[fft_size];
		float[] inputIm2 = new float[fft_size];
		
		// Clearing all 8192 entries keeps bins from an earlier, longer run out of this output.
		for(int i = 0; i < MAXSIZE; i++){
			phzQ[i] = 0.0;
			magnQ[i] = 0.0;
			phzI[i] = 0.0;
			magnI[i] = 0.0;
		}
		
		// Inputs come in polar form: magnitude in data1/data4 and phase in degrees in data2/data5.
		// Magnitude 2 at 90 degrees gives about 0 + 2i. Each input row must hold at least fft_size
		// values.
		for(int i = 0; i < fft_size; i++){
		
			inputRe1[i] = (float) (data1[0][i] * Math.cos((data2[0][i] * 3.1415926535897932384626433832795) / 180.0));
			inputIm1[i] = (float) (data1[0][i] * Math.sin((data2[0][i] * 3.1415926535897932384626433832795) / 180.0));
			inputRe2[i] = (float) (data4[0][i] * Math.cos((data5[0][i] * 3.1415926535897932384626433832795) / 180.0));
			inputIm2[i] = (float) (data4[0][i] * Math.sin((data5[0][i] * 3.1415926535897932384626433832795) / 180.0));
			
			
		}
		
		try{
			
			FFT1d fft1 = new FFT1d(fft_size);
			fft1.fft(inputRe1, inputIm1);
			
			FFT1d fft2 = new FFT1d(fft_size);
			fft2.fft(inputRe2, inputIm2);
	
		} catch (Exception e) {
			// Only the flag is set here; the loop below still converts whatever the arrays hold.
			excep = 1;
		}
					
		for(int k = 0; k < fft_size; k++){
						
			magnI[k] = Math.sqrt(((double) inputIm1[k] * inputIm1[k]) + ((double) inputRe1[k] * inputRe1[k]));
			phzI[k] = (Math.atan2(inputIm1[k], inputRe1[k]) * 180.0 / 3.1415926535897932384626433832795);
			
			magnQ[k] = Math.sqrt(((double) inputIm2[k] * inputIm2[k]) + ((double) inputRe2[k] * inputRe2[k]));
			phzQ[k] = (Math.atan2(inputIm2[k], inputRe2[k]) * 180.0 / 3.1415926535897932384626433832795);
		}		
	}
	
	/**
	 * Method to compute the inverse FFT
	 */
	public void Ifft() {

		float[] inputRe1 = new float[fft_size];
		float[] inputIm1 = new float[fft_size];
		float[] inputRe2 = new float[fft_size];
		float[] inputIm2 = new float[fft_size];
		
		for(int i =0; i < MAXSIZE; i++){
			
			phzQ[i] = 0.0;
			magnQ[i] = 0.0;
			phzI[i] = 0.0;
			magnI[i] = 0.0;
		}
		
		for(int i = 0; i < fft_size; i++){
		
			inputRe1[i] = (float) (data1[0][i] * Math.cos((data2[0][i] * 3.1415926535897932384626433832795) / 180.0));
			inputIm1[i] = (float) (data1[0][i] * Math.sin((data2[0][i] * 3.1415926535897932384626433832795) / 180.0));

			inputRe2[i] = (float) (data4[0][i] * Math.cos((data5[0][i] * 3.1415926535897932384626433832795) / 180.0));
			inputIm2[i] = (float) (data4[0][i] * Math.sin((data5[0][i] * 3.1415926535897932384626433832795) / 180.0));
				
		}

		try{
				
			IFFT1d ifft1 = new IFFT1d(fft_size);
			ifft1.ifft(inputRe1, inputIm1);
			
			IFFT1d ifft2 = new IFFT1d(fft_size);
			ifft2.ifft(inputRe2, inputIm2);
			
		}catch (Exception e) {
			
			
			ErrorDialog ed = new ErrorDialog(frame, "Error", true,
			"Please change the FFT/IFFT length so that the maximum prime factor is less than 50");
			ed.show();
			
			
		}
			
	// Only the real part of each inverse result is kept.
	for(int k = 0; k < fft_size; k++){			
						
		magnI[k] = inputRe1[k];
		magnQ[k] = inputRe2[k];
				
	}
			
		
	}
		
	/**
	 * Opens the block dialog for editing parameters
	 * @param gp GraphPanel that owns this part
	 */
	public void openDialog(GraphPanel gp) {
	
		// In script mode the dialog is built only to apply loaded values through setPartPara and
		// is then discarded. JDSPscript is reset so the next open shows it.
		if (!dialog_open) {
			dialog_open = true;
			
			d = new FFTIFFTDialog(gp,gp.frame, this);
			
			if(JDSPscript){
				d.setPartPara();
				d.dispose();
				dialog_open = false;
				JDSPscript = false;
			}else{
				d.show();
				}	
		}
		}
		
	/**
	 * Overrides the method in Part
	 * @return String containing properties of FFTIFFT part
	 */
	public String saveScriptParameters() {
		// The save order (name, fft_size, fft_size_type, fft_choice) must match the indexes read
		// in loadScriptParameters.
		super.setSavedVariableString(partname);
		super.setSavedVariableInt(fft_size);
		super.setSavedVariableInt(fft_size_type);
		super.setSavedVariableBoolean(fft_choice);
		
		generateMATLABcode();
		super.concatenate();
		return SavedParameters;
	}

	/**
	 * Overrides the method in Part; loads script parameters into this block
	 * @param varInt The integer parameters
	 * @param varDouble The double parameters
	 * @param varString The string parameters
	 * @param varBoolean The boolean parameters
	 */
	public void loadScriptParameters(int varInt[], double varDouble[], String varString[], boolean varBoolean[]) {
		partname = varString[0];
		fft_size = varInt[0];
		fft_size_type = varInt[1];
		fft_choice = varBoolean[0];
	}
	
	/**
	 * Destructor method
	 */
	public void deletePart() {
		if(dialog_open)
			d.dispose();
		dialog_open = false;
		}
		
	private void generateMATLABcode()
	{
		String Mcommand = "\n% FFT: Not yet available\n";
		super.setMATLABExport(Mcommand);		
	}
		
	}
