package veldalor;

//  **************************************************************************
//
//  Class FilterPart1 : block which filters an I/Q time signal with the
//  b/a coefficients applied at the bottom pin, with zero or non-zero
//  initial conditions.
//
//  **************************************************************************
//
public class FilterPart1 extends Part {

    FilterDialog1 d;

public double[] a,b,xI,xQ,yI,yQ,YI,YQ;
public int coefno,L;
int memory_option=0;
public int coefnoMATLAB;
/**
 * 65 slots hold the memory from the previous frame; initialize_data caps the coefficient count to
 * fit them.
 */
public double[] prev_in_memory_I=new double[65];
public double[] prev_in_memory_Q=new double[65];
public double[] prev_out_memory_I=new double[65];
public double[] prev_out_memory_Q=new double[65];

    public void Part() { };

    public FilterPart1(String name) {
        super.init();
        this.name = name;
        partname = name.substring(2);
    }


// ****************************************************************
// ** Execute the Block
// ****************************************************************


public void executeBlock()
{
    	// This records the requested coefficient count before initialize_data caps it at 65.
    	coefnoMATLAB = sig_size[2];

	// Runs only when both the signal input (pin 0) and the coefficient input (pin 2) are
	// connected; otherwise the outputs are left as they were.
	if ((parent[0]!=null)&&(parent[2]!=null))
		{
        	initialize_data();

		    if (memory_option == 0)
			    Filtering_without_mem();

		    else
			    Filtering_with_mem();


			super.setSigType(TIMESIG,0);
			super.setSigType(COEF,2);
			super.setSigSize(yI.length,0);
			super.setSigSize(b.length,2);
			super.setData1(yI,0);
			super.setData3(data3[0],0);
			super.setData4(yQ,0);
			super.setData6(data6[0],0);
			super.setData1(b,2);
			super.setData2(a,2);
			super.setData6(data6[0],2);
			super.updateBlock();

		}

	}


public void initialize_data()
    {
    // at most 65 coefficients fit into the filter memory
    if (sig_size[2] > 65)
        sig_size[2] = 65;

    coefno = sig_size[2];
    L = sig_size[0];

    a = new double[coefno];
    b = new double[coefno];
    yI = new double[L];
    yQ = new double[L];
    xI = new double[L];
    xQ = new double[L];

    for(int i=0;i<L;i++)
        {
        yI[i] = 0.0D;
        yQ[i] = 0.0D;
        xI[i] = data1[0][i];
        xQ[i] = data4[0][i];
    }
    for(int i=0;i<coefno;i++)
        {
        b[i] = data1[2][i];
            a[i] = data2[2][i];
        }
}

/**
 * Direct-form IIR, y[n] = sum b[j]x[n-j] - sum_{j>=1} a[j]y[n-j], with a[0] assumed to be 1. The
 * first coefno slots of the padded buffers hold the previous frame's tail.
 */
public void Filtering_with_mem()
{
    // the first coefno entries hold the memory of the previous frame
    double[] in_dummy_data_I = new double[L+coefno];
    double[] in_dummy_data_Q = new double[L+coefno];

    double[] out_dummy_data_I = new double[L+coefno];
    double[] out_dummy_data_Q = new double[L+coefno];
    double sumI = 0.0D;
    double sumQ = 0.0D;


    // The state is the previous run's memory: zeros at first and after RESET FILTER MEMORY.
    {
        for (int i=0;i<coefno;i++)
        {
            in_dummy_data_I[i] = prev_in_memory_I[i];
            in_dummy_data_Q[i] = prev_in_memory_Q[i];
            out_dummy_data_I[i] = prev_out_memory_I[i];
            out_dummy_data_Q[i] = prev_out_memory_Q[i];
        }
    }

    // keep the last coefno input samples for the next frame
    for (int i=(-(coefno)); i<0; i++)
    {
        // A frame shorter than coefno stores zeros instead of a partial tail, so its memory is
        // lost.
        if (L>=(coefno))
        {
            prev_in_memory_I[i+coefno] = xI[L+i];
            prev_in_memory_Q[i+coefno] = xQ[L+i];
        }
        else
        {
            prev_in_memory_I[i+coefno] = 0.0D;
            prev_in_memory_Q[i+coefno] = 0.0D;
        }
    }

    System.arraycopy(xI,0,in_dummy_data_I,coefno,L);
    System.arraycopy(xQ,0,in_dummy_data_Q,coefno,L);

    for (int i=(coefno);i<(L+coefno);i++)
    {
        sumI = 0.0D;
        sumQ = 0.0D;
        for (int j=0;j<coefno;j++)
        {
                    sumI = sumI + b[j]*in_dummy_data_I[i-j];
                    sumQ = sumQ + b[j]*in_dummy_data_Q[i-j];
        }
            out_dummy_data_I[i] = sumI;
            out_dummy_data_Q[i] = sumQ;

        for (int j=1;j<coefno;j++)
        {
                    // Old outputs from slot i-1 down to i-coefno+1 can reach into the memory
                    // slots, which carries the recursion across frames.
                    out_dummy_data_I[i] = out_dummy_data_I[i] - a[j]*out_dummy_data_I[i-j];
                    out_dummy_data_Q[i] = out_dummy_data_Q[i] - a[j]*out_dummy_data_Q[i-j];
        }
    }

    // keep the last coefno output samples for the next frame
    for (int i=(-(coefno)); i<0; i++)
    {
        // The padded buffer is L+coefno long, so out_dummy[L+coefno+i] for i from -coefno to -1
        // is its last coefno outputs.
        if (L>=(coefno))
        {
            prev_out_memory_I[i+coefno] = out_dummy_data_I[L+coefno+i];
            prev_out_memory_Q[i+coefno] = out_dummy_data_Q[L+coefno+i];
        }
        else
        {
            prev_out_memory_I[i+coefno] = 0.0D;
            prev_out_memory_Q[i+coefno] = 0.0D;
        }
    }

    System.arraycopy(out_dummy_data_I,coefno,yI,0,L);
    System.arraycopy(out_dummy_data_Q,coefno,yQ,0,L);
}

public void Filtering_without_mem()
{
    double sumI = 0.0D;
    double sumQ = 0.0D;

    // Samples before index 0 count as zero, which is why each tap checks i >= j.
    for (int i=0;i<L;i++)
    {
        sumI = 0.0D;
        sumQ = 0.0D;
        for (int j=0;j<coefno;j++)
        {
            if (i>=j)
            {
                    sumI = sumI + b[j]*xI[i-j];
                    sumQ = sumQ + b[j]*xQ[i-j];
            }
        }
            yI[i] = sumI;
            yQ[i] = sumQ;

        for (int j=1;j<coefno;j++)
        {
            if (i>=j)
            {
                yI[i] = yI[i] - a[j]*yI[i-j];
                yQ[i] = yQ[i] - a[j]*yQ[i-j];
            }
        }
    }
}

	  public void openDialog(GraphPanel gp) {

		if (!dialog_open)
		{
		    dialog_open = true;
		    d = new FilterDialog1(gp, gp.frame, this);
		    if (JDSPscript)
		    {
			d.setPartPara();
			d.dispose();
			dialog_open = false;
			JDSPscript  = false;
		    }
		    else d.show();
		}

	    }


//	*****************************************************************************
//	saves parameters of part to variable string
//	*****************************************************************************

	public String saveScriptParameters()
	{
	// Call setSavedValiable..for each data field

		super.setSavedVariableString(partname);
		super.setSavedVariableInt(memory_option);
	// generate MATLAB code and append to SavedParameters

		generateMATLABcode();

	// don't edit this !

		super.concatenate();
		return SavedParameters;
	}

	public void loadScriptParameters(int[] varI,double[] varD,String[] varS,
	boolean[] varB){

	// set paramters from parsed data in varI,varD and varS


		partname = varS[0];
		// This reads the order written by saveScriptParameters: the name string first, then
		// memory_option as the first int.
		memory_option = varI[0];

	}


	public void deletePart()
	{

		if (dialog_open) d.dispose();
		dialog_open=false;
	}

	private void generateMATLABcode(){

		// generate MATLAB code and pass it to the export

    	String Mcommand = "% Filter: Not Yet Done\n";

		super.setMATLABExport(Mcommand);

	}
}
