/*
 * A modeless settings dialog for a CrossCohPhPart that shows signal length, frame size in display
 * units and in samples, FFT size and segment count. Name, window, frame size and FFT size are
 * editable. Update and Close copy the fields into the part through setPartPara, which derives
 * frame samples, a power-of-two FFT size and the segment count, runs executeBlock and renames the
 * part in the GraphPanel. updateDialog pulls the part's current values back into the fields. Close
 * and the window control both clear part.dialog_open.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class CrossCohPhDialog extends Dialog {

    Frame frame;
  GraphPanel gp;
  CrossCohPhPart part;
  String partName;

  Choice winchoice;
  Choice pgtype;

  TextField fftsizeField;
  TextField nameField;
  TextField frameField;
  TextField framekyrField;
  TextField sigkyrField;
  TextField nsegField;
  TextField pField;

  Panel welchp;

  int ffttemp;

    String CrossCohPhHelp[] = {
	 "",
	"Block Name: Coherency Analysis",
	"",
	"Input(s): (1) Time/Depth domain signals.",
	"",
	"Output(s): (1) Cross coherency/cross phase spectrum.",
	"",	
	"Description:",
	"   This block performs cross coherency analysis between ",
	"   the two given data sets. The Welch procedure is used ",
	"   to calculate the auto and the cross spectra. ",
	" "
    };


    public CrossCohPhDialog(GraphPanel gp, Frame frame, 
				   CrossCohPhPart part) {
	
	// The frame argument becomes the owner via super, but the frame field is taken from gp.frame
	// and owns the help and error dialogs.
	super(frame, "Coherency Analysis", false);
	
	this.gp = gp;
	this.frame = gp.frame;
	this.part = part;
	partName = part.partname;
	
	// The position is kept, but the 500x670 size is replaced by pack() at the end of the
	// constructor.
	reshape(200, 350, 500, 670);
	
	Panel headerp = new Panel();
	headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
	String label = new String("Cross Coherence-Phase");

	headerp.add(new Label(label));

	Panel namep = new Panel();
	namep.setLayout(new FlowLayout(FlowLayout.LEFT));
	namep.add(new Label("Name: "));
	nameField = new TextField(partName , 7);
	namep.add(nameField);

	Panel windowp = new Panel();
	windowp.add(new Label("Window"));
	winchoice = new Choice();
	winchoice.addItem("Rectangular");
	winchoice.addItem("Bartlett");
	winchoice.addItem("Hamming");
	winchoice.addItem("Hann");
	winchoice.addItem("Gaussian");
	windowp.add(winchoice);
	// select(String) matches by label, so part.window is expected to hold one of the five names
	// above.
	winchoice.select(part.window);

	Panel typep = new Panel();
	typep.setLayout(new BorderLayout());
	typep.add("North", namep);
	typep.add("South", windowp);

	Panel sigp1 = new Panel();
	sigp1.add(new Label("Signal Length"));
	// Length in display units is sample count times sampleInt, truncated to three decimals: 5000
	// samples at 0.002 gives 10.0.
	sigkyrField = new TextField("" + Double.toString((int)(1000*part.sig_size[0]*
						   (part.sampleInt)) / 1000.0));
	sigp1.add(sigkyrField);

	// Signal length, frame samples and segment count are not editable. setPartPara derives the
	// last two, and the signal length comes from the part.
	sigkyrField.setEditable(false);

	Panel framep1 = new Panel();
	framep1.add(new Label("Frame Size"));
	framekyrField = new TextField("" + Double.toString((int)(1000.0*part.framesizeKyr)/1000.0));
	framep1.add(framekyrField);

	Panel framep = new Panel();
	framep.add(new Label("Frame Size (samples)"));
	frameField = new TextField("" + part.framesize, 4);
	framep.add(frameField);
	
	frameField.setEditable(false);

	Panel fftp = new Panel();
	fftp.add(new Label("FFT Size"));
	fftsizeField = new TextField("" + part.fft_size , 4);
	fftp.add(fftsizeField);	
	
	Panel nsegp = new Panel();
	nsegp.add(new Label("Number of segments"));
	nsegField = new TextField("" + part.nsegments, 4);
	nsegp.add(nsegField);

	nsegField.setEditable(false);

	Panel fp1 = new Panel();
	fp1.setLayout(new BorderLayout());
	fp1.add("North", sigp1);
	fp1.add("Center", framep1);
	fp1.add("South", framep);

	Panel fp = new Panel();
	fp.setLayout(new BorderLayout());
	fp.add("North", fp1);
	fp.add("Center", fftp);
	fp.add("South", nsegp);

	Panel allpgp = new Panel();
	allpgp.setLayout(new BorderLayout());
	// Adding windowp here moves it out of typep, since an AWT component has one parent, and
	// typep's South slot is then taken by fp.
	allpgp.add("North", windowp);
	typep.add("South", fp);

	Panel testp = new Panel();
	testp.setLayout(new BorderLayout());
	testp.add("North", typep);
	testp.add("Center", allpgp);

	Panel closep = new Panel();
	closep.setLayout(new FlowLayout(FlowLayout.CENTER));

	Button helpButton = new Button("Help");
	Button closeButton = new Button("Close");
	
	closep.add(closeButton);
	closep.add(new Button("Update"));
	closep.add(helpButton);

	
	setLayout(new BorderLayout());
	add("North", headerp);
	add("Center", testp);
	add("South", closep);
	
	pack();
	
	setResizable(false);
    }
    
  public boolean action(Event evt, Object arg) {
    // Close applies the fields before disposing. Closing through the window control in handleEvent
    // discards any edits.
    if (arg.equals("Close")) {
	setPartPara();
	dispose();
	part.dialog_open = false;
     }
    else if(arg.equals("Help")) {
	new HelpDialog("Coherency Analysis Help", 
		       "Coherency Analysis", 
		       CrossCohPhHelp, frame).show();
    }
    else if(arg.equals("Update")) {
      setPartPara();
    }
    else {
      // Unhandled actions go to the superclass, and handled ones return true.
      return super.action(evt, arg);
    }
    return true;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
	part.dialog_open = false;
	dispose();
	return true;
      }
    return super.handleEvent(evt);
  }
  
    public void updateDialog() {

	sigkyrField.setText( Double.toString((int)(1000*part.sig_size[0]*(part.sampleInt)) / 1000.0));
	fftsizeField.setText("" + part.fft_size);
	frameField.setText(Integer.toString(part.framesize));
	framekyrField.setText(Double.toString((int)(1000.0*(part.framesizeKyr))/1000.0));
	nsegField.setText("" +part.nsegments);
	winchoice.select(part.window);
    }
    
    public void setPartPara() {
	try {
	    String newName = nameField.getText();
	    part.window = winchoice.getSelectedItem();
	    // Double.valueOf here and Integer.valueOf below throw NumberFormatException on bad text,
	    // which the catch turns into an error dialog. Values parsed before the failure stay stored
	    // in the part.
	    part.framesizeKyr =  Double.valueOf(framekyrField.getText());

	    // Example for the rounding below: 300 gives log2 ≈ 8.23, which rounds up to 9, so fft_size
	    // becomes 512.
	    ffttemp = Integer.valueOf(fftsizeField.getText());
	    // round the FFT size up to the next power of two
	    part.fft_size = (int) Math.pow(2, (int)Math.
				                ceil(Math.log(ffttemp)/ Math.log(2.0)));
	    // Frame samples are the frame size divided by sampleInt, floored: 2.0 at sampleInt=0.125
	    // gives 16.
	    part.framesize =  (int) Math.floor(part.framesizeKyr/(part.sampleInt));
	    // For example, 1000 samples with framesize=100 and poverlap=0.5 give floor(10/0.5-1)=19
	    // segments.
	    part.nsegments =  (int) Math.floor((double) part.sig_size[0]/(part.framesize)/part.poverlap - 1.0);

	    // executeBlock runs with the values just stored, before the rename.
	    part.executeBlock();
	   
	    // Names are cut to six characters. The old name is read before setName so the GraphPanel
	    // can be told which entry to rename.
	    if (newName.length() > 6)
		newName = newName.substring(0,6);	    
	    String oldname = part.getName1();  
	    part.setName(newName);
	    gp.changePartName(oldname, newName);
	}
	catch (NumberFormatException e) {
	  ErrorDialog ed = new  ErrorDialog(frame, "Error", true,
					       "Please verify input");
	  ed.show();
	}
    }
    
}
