package veldalor;

//Name: JunctionPart.java
//Java Classes referenced: Part (super class), JunctionDialog
//Type: public class
//Extends: Part
//Variables: none
//Functions: JunctionPart
//	   getJuncData

public class JunctionPart extends Part
{
    public void Part()
    {
    }

    public JunctionPart(String name)
    {
	this.name = name;
	// Drops the first two characters of name; a name shorter than two characters throws.
	partname = name.substring(2);
    }

    //see Part class for description
    public void executeBlock()
    {
	//copy input data to output
	for (int i = 0; i < 2; i++)
	{
	    // Outputs 0 and 1 both copy input pin 0; each gets its own array from getJuncData.
	    super.setSigType(sig_type[0], i); //just forwards to the next part
	    super.setSigSize(sig_size[0], i);

	    super.setData1(getJuncData(1), i);
	    super.setData2(getJuncData(2), i);
		super.setData3(getJuncData(3), i);

	    super.setData6(data6[0], i);
	}
	super.updateBlock();
    }

    //copy the selected data set (1, 2 or 3) of the input pin
    private double[] getJuncData(int k)
    {
	// Fixed 8192 samples, so the input arrays must hold at least that many. Any k other than 1 or
	// 2 copies data3.
	double temp[] = new double[MAXSIZE];
	for (int i = 0; i < MAXSIZE; i++)
	{
		if(k==1)
			temp[i] = data1[0][i];
	  else if(k==2)
			temp[i] = data2[0][i];
	  else
			temp[i] = data3[0][i];
	}
	return temp;
    }

    //if dialog is not open then create Junction dialog and show it
    public void openDialog(GraphPanel gp)
    {
	if (!dialog_open)
	{
	    dialog_open = true;
	    d = new JunctionDialog(gp, gp.frame, this);
	    d.show();
	}
    }

    //remove the junction dialog
    public void deletePart()
    {
	if (dialog_open)
	    d.dispose();
	dialog_open = false;
    }

		public String saveScriptParameters()
		{
			generateMATLABcode();
		return "";
		}

	private void generateMATLABcode()
		{
		String Mcommand = "\n% Junction: Not yet done\n";

		super.setMATLABExport(Mcommand);
	}

}
