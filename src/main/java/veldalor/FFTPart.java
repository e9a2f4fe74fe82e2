package veldalor;

import java.awt.Frame;

/**
 * Used to implement backend code for FFT block.
 */
public class FFTPart extends Part {
	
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
	
	int excep = 0;
	
	Frame frame;
	

	FFTDialog d;
	
	public void Part() {
	}
	
	/**
	 * Constructor for the FFTPart class
	 * @param name String with Name of the block
	 */
	public FFTPart(String name) {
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
	 * Overrides the method from the Part class
	 */
	public void executeBlock() {
		
			Fft();
			// The output keeps half the bins: 512 gives 256.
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
	}
	
	/**
	 * Computes the FFT
	 */
	
	public void Fft() {

		data6[0][2] = dep_time;
		// Each run sets data6[0][2] to dep_time and adds dtfOffset to data6[0][3], so three
		// Updates in a row raise it by 15.0.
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
		// Each input row must hold at least fft_size values.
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
			// FFTDialog reads this flag after executeBlock to warn about the length.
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
	 *  Opens up the FFTDialog for the specified part
	 *  @param gp GraphPanel that owns this part
	 */
	public void openDialog(GraphPanel gp) {
		if (!dialog_open) {
			dialog_open = true;
			
			d = new FFTDialog(gp,gp.frame, this);
			
			// In script mode the dialog only applies loaded values through setPartPara and is
			// discarded.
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
	 * Overrides the method in the Part class
	 * @return String containing this block's parameters
	 */
	public String saveScriptParameters() {
		// The save order must match the indexes read in loadScriptParameters.
		super.setSavedVariableString(partname);
		super.setSavedVariableInt(fft_size);
		super.setSavedVariableInt(fft_size_type);
		
		generateMATLABcode();
		super.concatenate();
		return SavedParameters;
	}
	/**
	 * Overrides the method in Part
	 * @param varInt int array of integer variables
	 * @param varDouble double array of double variables
	 * @param varString String array of String variables
	 * @param varBoolean boolean array of boolean variables
	 */
	public void loadScriptParameters(int varInt[], double varDouble[], String varString[], boolean varBoolean[]) {
		partname = varString[0];
		fft_size = varInt[0];
		fft_size_type = varInt[1];
		
		
	}
	
	public void deletePart() {
		if(dialog_open)
			d.dispose();
		dialog_open = false;
		}
	
	/**
	 * Method to generate MATLAB code
	 */
		
	private void generateMATLABcode()
	{
		String Mcommand = "\n% FFT: Not yet available\n";
		super.setMATLABExport(Mcommand);		
	}
}
