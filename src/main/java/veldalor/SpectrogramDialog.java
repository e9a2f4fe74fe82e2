/*
 * Builds a non-modal AWT dialog for editing a SpectrogramPart's settings and showing its plot in
 * an embedded SpectrogramGraphPanel. The constructor copies the part's values into fields and text
 * controls, then nests panels around them. action routes Choice and Button events. Choices switch
 * the Beta/Alpha card or reset or open axis settings, and Update writes the controls back into the
 * part, runs executeBlock and refreshes the derived fields. Close and window-destroy both clear
 * part.dialog_open before disposing, and updateDialog pushes the part's current values back into
 * the controls.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;

class SpectrogramDialog extends Dialog {
        Frame frame;
	GraphPanel graphpanel;
	SpectrogramPart part;
	SpectrogramGraphPanel inpanel;
	String partName;
	/**
	 * Window length, resolution, beta and sampling frequency are read back by setPartPara.
	 * lengthField and sampleIntField are only written from the part.
	 */
	TextField winlengthkyrField,sampleIntField,lengthField,betaField,resField,samplingFreqField,fftpointField;
	Choice winc,fftc,axisChoice;
	TextArea resulttxt;
	Panel sel1p;
	int size;
	String scale;
	Font helvetica = new Font("Helvetica",Font.BOLD,20);		
	Font roman = new Font("TimesRoman",Font.PLAIN,12);
	Checkbox linear,dB;
	CheckboxGroup scalegp;
	/**
	 * Each element becomes one line of the Help dialog. The leading empty string gives a blank
	 * first line.
	 */
	String SpectrogramHelp[] = {"",
		" Block Name : Spectrogram",
		" ",
		" Input(s)   :  (1) Time domain signal.",
		" ",
		" Output(s)  :  None.",
		" ",
		" Description:",
		"    This block calculates the Spectrogram of the",
		"    given input signal. The following window types can be",
		"    chosen by the user: Hamming, Hanning, Rect., Gaussian,",
		"    Bartlett, Kaiser and Tukey. The window length, no. of ",
		"    FFT points, resolution can be chosen by the user also. The user",
		"    may view either the dB or linear version of the spectrogram",
		"    image plot. The sampling interval and window length in samples",
		"    are also displayed. Moving the cursor on the plot, the normalized",
		"    magnitude, and the x,y coordinates of any particular",
		"    point can be viewed.",
		"    Zooming - the graph can be zoomed manually or graphically.",
		"              = To zoom manually use Manual option in the Axis ",
		"                dropdown menu",
		"              = To zoom graphically select the area to be zoomed",
		"                with the mouse.",
		"              Clicking with the mouse in the zoomed area",
		"              returns to the unzoomed graph."};
	/**
	 * Working copies of the part's settings, taken once in the constructor to seed the controls.
	 */
	int res;
	int length;
	double beta;
	double  samplingFreq;
	double winlengthkyr,sampleInt;
	String winType, fftpointType;
      
      

	public SpectrogramDialog(GraphPanel graphpanel,Frame frame, SpectrogramPart part) {
		super(frame,"Spectrogram block",false);
		this.graphpanel = graphpanel;
                // The frame argument goes only to the superclass. The stored frame, used for the
                // help, error and axis windows, comes from graphpanel.
                this.frame = graphpanel.frame;
		this.part = part;
		partName = part.partname;
		winType = part.winType;
		beta = part.beta;
		res = part.resolution;
                winlengthkyr = part.winlengthkyr;
		sampleInt = part.sampleInt;
		length = part.length;
		fftpointType = part.fftpointType;  
                samplingFreq = part.samplingFreq;
		scale = part.plot_scale;
		
		Panel headerp = new Panel();
		headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
		headerp.add(new Label("Spectrogram"));
		
 	    
		winc = new Choice();
		winc.addItem("Hamming");
		winc.addItem("Hanning");
                winc.addItem("Rect.");
		winc.addItem("Blackman");
		winc.addItem("Bartlett");
		winc.addItem("Kaiser");
		winc.addItem("Tukey");
                winc.addItem("Gauss");
		// The part's winType must match one of these item labels exactly for its window to come up
		// selected.
		winc.select(winType);
		Panel winp = new Panel();
		winp.setLayout(new FlowLayout(FlowLayout.LEFT));
		{
		winp.add(new Label("Window Type:"));
		winp.add(winc);
		}
		//Window Length
		winlengthkyrField = new TextField(""+(int)(winlengthkyr*100)/100.0,3);
	     	Panel lengthp1 = new Panel();
	     	{
		lengthp1.setLayout(new FlowLayout(FlowLayout.LEFT));
		lengthp1.add(new Label("Window Length:"));
		lengthp1.add(winlengthkyrField);
		}
		winp.add(lengthp1);

                Panel winp1 = new Panel();
		winp1.setLayout(new FlowLayout(FlowLayout.LEFT));
                {
		//Window Length in samples
        	lengthField = new TextField(""+(length),3);
	     	Panel lengthp = new Panel();
	     	{
		lengthp.setLayout(new FlowLayout(FlowLayout.LEFT));
		lengthp.add(new Label("Window Length(Samples):"));
		lengthp.add(lengthField);
		}
		// The sample-count and sampling-interval rows sit on disabled panels. Their values come
		// from the part after executeBlock, not from user input.
		lengthp.setEnabled(false);
		winp1.add(lengthp);
                
		// Truncates the interval to three decimals for display, e.g. 0.12345 becomes 123.45, then
		// 123, then 0.123.
		sampleIntField = new TextField(""+(int)(sampleInt*1000.00)/1000.0,3);
	     	Panel samp = new Panel();
	     	{
		samp.setLayout(new FlowLayout(FlowLayout.LEFT));
		samp.add(new Label("Sampling Interval:"));
		samp.add(sampleIntField);
		}
		samp.setEnabled(false);
		winp1.add(samp);
                }
	
		//No. of FFT points
		fftc = new Choice();
		// Every item must be plain integer text, because setPartPara turns the selected item into
		// part.fftpoint with Integer.parseInt.
		fftc.addItem("4096");
		fftc.addItem("2048");
		fftc.addItem("1024");
		fftc.addItem("512");
		fftc.addItem("256");
		fftc.addItem("128");
		fftc.addItem("64");
		fftc.addItem("32");
		fftc.addItem("16");
		fftc.addItem("8");
		fftc.select(fftpointType);
	     	Panel fftp = new Panel();
	     	{
		 fftp.setLayout(new FlowLayout(FlowLayout.LEFT));
		 fftp.add(new Label("No. of FFT points:"));
		 // No. of FFT point choice box
		 fftp.add(fftc);
		}
		winp.add(fftp);
		 
		 
		 betaField = new TextField(""+beta,2);
		 Panel betap = new Panel();
		 	{
			betap.setLayout(new FlowLayout(FlowLayout.LEFT));
    			betap.add(new Label("Beta/Alpha:"));
			betap.add(betaField);
			}
		// A CardLayout with a blank "other" card and the Beta/Alpha "ParWin" card. Only the
		// constructor and action switch between them.
		sel1p = new Panel();
		sel1p.setLayout(new CardLayout());
		sel1p.add("other", new Label(""));
		sel1p.add("ParWin", betap);
        
	     	Panel okp2 = new Panel();
	     	{
		     	scalegp = new CheckboxGroup();
		 	dB = new Checkbox("dB",scalegp,false);
		 	linear =new Checkbox("Linear",scalegp,false);
		 	// Any scale other than exactly "dB" selects Linear.
		 	if (scale.equals("dB")) dB.setState(true);
		 	else linear.setState(true);
		 	okp2.add(dB);
		 	okp2.add(linear);
		 	okp2.add(sel1p);
	    	}	
		samplingFreqField = new TextField(""+samplingFreq,3);
		Panel samplingFreqp = new Panel();
	     	{
                resField = new TextField(""+res,2);
        	Panel resp = new Panel();
	     	{
		resp.setLayout(new FlowLayout(FlowLayout.LEFT));
		resp.add(new Label("Resolution:"));
		// Resolution field
		resp.add(resField);
                
                // Starts on Auto whatever the part's manualaxis flag holds.
                axisChoice = new Choice();
		axisChoice.addItem("Auto");
        	axisChoice.addItem("Manual");
                resp.add(new Label("Axis:"));
                // Axis Manual or auto choice
                resp.add(axisChoice);
                samplingFreqp.add(resp);
		}
		samplingFreqp.add(okp2); 
		}
		
		
		Panel parp = new Panel();
		parp.setLayout(new BorderLayout());
		{
		parp.add("North",winp);
		parp.add("Center",winp1);
		}
		Panel parp2 = new Panel();
		parp2.setLayout(new BorderLayout());
		{
		parp2.add("North",parp);
		parp2.add("Center",samplingFreqp);
		}
		Panel parp4 = new Panel();
		{
		parp4.add("North",parp2);
		}
		
		

		Panel buttonp = new Panel();
		buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonp.add(new Button("Close"));
		buttonp.add(new Button("Update"));
                buttonp.add(new Button("Help"));
	        
                // The graph panel gets this dialog, the part and the outer graph panel, so it can
                // read the same part state this dialog edits.
                inpanel = new SpectrogramGraphPanel(this, this.part,graphpanel);
	        Panel graphp= new Panel();
	        graphp.setLayout(new BorderLayout());
	        graphp.add(new Label("Spectrogram"));
	        graphp.add("Center",inpanel);
	       		
		setLayout(new BorderLayout());
		add("North",parp4);
		add("Center",graphp);
		add("South",buttonp);
	
		
		// show the Beta/Alpha field only for parametric window types
        
        if (winType.equals("Kaiser") || winType.equals("Tukey") || winType.equals("Gauss") )
        ((CardLayout)sel1p.getLayout()).show(sel1p, "ParWin");
          else
        ((CardLayout)sel1p.getLayout()).show(sel1p, "other");
		
		// pack sizes the dialog to the nested panels before resizing is locked.
		pack();
		setResizable(false);
		init();
		
	}
	void init() {
	}
	public boolean action(Event evt,Object arg) {

		// One branch serves every Choice, and the selected item text tells them apart. Selecting a
		// parametric window shows the Beta/Alpha card, and only another window hides it.
		if(evt.target instanceof Choice) {
			if (arg.equals("Kaiser") || arg.equals("Tukey") || arg.equals("Gauss"))
			((CardLayout)sel1p.getLayout()).show(sel1p, "ParWin");
                        else if(arg.equals("Manual"))
                        {
                            // Opens the manual axis window at the dialog's own screen location.
                            // pack after reshape recomputes its size from its contents.
                            Point xyl = location();
                            size();
                            AxisWindow1 aw = new AxisWindow1(frame,graphpanel,part,inpanel);
                            aw.reshape(xyl.x,xyl.y,250,150);
                            aw.pack();
                            aw.show();
                        }
                        else if(arg.equals("Auto"))
                        {
                          // Auto restores the full view. The y range runs from 0 to half the FFT
                          // size, e.g. 256 points gives 0..128, and the x loop spans the whole
                          // extended signal. The zoom and manual-axis flags are also cleared.
                          inpanel.StartYindx = 0;
                          inpanel.EndYindx = part.fftpoint/2;
                          part.iLoopStart = 0;
                          part.iLoopEnd = part.extsiglen;
                          part.zoomed = part.manualaxis = false;
                        }
			else if(evt.target == winc)
			((CardLayout)sel1p.getLayout()).show(sel1p, "other");
			return true;	
		
		}
		else if(evt.target instanceof Button) {
			if(arg.equals("Close")) {
				// Clearing dialog_open lets the part know its dialog is gone before the window is
				// released.
				part.dialog_open = false;
				dispose();
			}
			else if(arg.equals("Help")) {
				// The Help window gets the same frame as its parent and the SpectrogramHelp lines
				// as its text.
				new HelpDialog("Spectrogram Help",null,SpectrogramHelp,frame).show();
                        }
			else if(arg.equals("Update")){
				setPartPara();
			}
			return true;
		}
		return super.action(evt,arg);
	}
	/**
	 * Closing from the window frame does the same as the Close button.
	 */
	public boolean handleEvent(Event evt) {
		if(evt.id == Event.WINDOW_DESTROY) {
		part.dialog_open = false;	
	 	dispose();
	 	return true;	
		}
	return super.handleEvent(evt);
	}
	/**
	 * Refreshes the controls from the part, then has the graph panel reload. The window length in
	 * time, the sampling interval and the scale are left untouched here.
	 */
	public void updateDialog() {
		lengthField.setText(""+part.length);
		betaField.setText(""+ part.beta);
		fftc.select(part.fftpointType);  // No. of FFT point choice box		
		samplingFreqField.setText(""+part.samplingFreq);
		resField.setText(""+part.resolution);
		winc.select(part.winType);
                inpanel.newValues();
		}
	/**
	 * Parses the fields in order straight into the part. A NumberFormatException partway leaves
	 * the earlier fields already assigned, but executeBlock does not run. Resolution is parsed as
	 * a double and truncated, so "7.9" becomes 7.
	 */
	private void setPartPara() {
		try {
			part.resolution = (int)Double.valueOf(resField.getText()).doubleValue();
			part.winlengthkyr = Double.valueOf(winlengthkyrField.getText()).doubleValue();
			part.fftpoint = Integer.parseInt(fftc.getSelectedItem());
			part.fftpointType = fftc.getSelectedItem();
			part.beta = Double.valueOf(betaField.getText()).doubleValue();
			part.winType = winc.getSelectedItem();
			part.samplingFreq = Double.valueOf(samplingFreqField.getText()).doubleValue();
			if(dB.getState()) 
				 scale= "dB";
			 else 	scale="Linear";
			part.plot_scale = scale;
			// executeBlock recomputes the part. Its new length, window length and sampling
			// interval are then shown, truncated to two and three decimals, e.g. 0.2567 displays
			// as 0.25.
			part.executeBlock();	
                        lengthField.setText(Integer.toString(part.length));
                        winlengthkyrField.setText(Double.toString((int)(part.winlengthkyr*100)/100.0));
                        sampleIntField.setText(Double.toString((int)(part.sampleInt*1000)/1000.0));

			// This step is only reached once the block has executed without a parse error.
			graphpanel.hitpart = part.partno;
		}
		catch(NumberFormatException e) {
			// Any unparseable field ends the update with this message instead of running the
			// block.
			ErrorDialog ed = new ErrorDialog(frame,"Error",true,"Please verify input");
			ed.show();
		}
	}

}
