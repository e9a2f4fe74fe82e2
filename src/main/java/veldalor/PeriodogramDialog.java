package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Non-modal settings dialog for a PeriodogramPart. Close applies the fields before closing.
 * Closing the window discards edits. The frame size fields only show what the part computed.
 */
class PeriodogramDialog extends Dialog {

  Frame frame;
  GraphPanel gp;
  PeriodogramPart part;
  String partName;

  Choice winchoice;
  Checkbox smoothBox;

  TextField nameField;
  TextField daniellField;
  TextField framekyrField;
  TextField frameField;
  TextField fftsizeField;

  /**
   * Holds the raw FFT size entry before rounding.
   */
  int ffttemp;

  String PeriodogramHelp[] = {
	"",
	"Block Name: Periodogram",
	"",
	"Input(s): (1) Time/Depth domain signal.",
	"",
	"Output(s): (1) Power spectrum.",
	"",
	"Description:",
	"   This block estimates the power spectrum of the given",
	"   signal by the Welch procedure: the signal is cut into 8",
	"   frames overlapping by half, each frame is windowed and",
	"   transformed, and the periodograms are averaged.",
	"   Smoothing averages each bin with its P neighbours on",
	"   either side (Daniell, 2P+1 bins). The FFT size is rounded",
	"   up to a power of two, at most 8192, and grows to hold",
	"   the frame.",
	" "
  };

  public PeriodogramDialog(GraphPanel gp, Frame frame, PeriodogramPart part) {

	super(frame, "Periodogram", false);

	this.gp = gp;
	// Help and error dialogs are owned by gp.frame, not by the frame passed to super.
	this.frame = gp.frame;
	this.part = part;
	partName = part.partname;

	Panel headerp = new Panel();
	headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
	headerp.add(new Label("Periodogram"));

	Panel namep = new Panel();
	namep.setLayout(new FlowLayout(FlowLayout.LEFT));
	namep.add(new Label("Name: "));
	nameField = new TextField(partName, 7);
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
	// Selection is by label, and setPartPara stores the Choice's own item, which setWindow's ==
	// tests match.
	winchoice.select(part.window);

	Panel smoothp = new Panel();
	smoothBox = new Checkbox("Smoothing", part.smooth);
	smoothp.add(smoothBox);
	smoothp.add(new Label("Daniell P"));
	daniellField = new TextField("" + part.daniellP, 3);
	smoothp.add(daniellField);

	Panel typep = new Panel();
	typep.setLayout(new BorderLayout());
	typep.add("North", namep);
	typep.add("Center", windowp);
	typep.add("South", smoothp);

	Panel framep1 = new Panel();
	framep1.add(new Label("Frame Size"));
	// Truncates toward zero to three decimals: 12.34567 shows as 12.345.
	framekyrField = new TextField(Double.toString((int)(1000.0*part.framesizeKyr)/1000.0));
	framep1.add(framekyrField);

	Panel framep = new Panel();
	framep.add(new Label("Frame Size (samples)"));
	frameField = new TextField("" + part.framesize, 4);
	framep.add(frameField);

	// The part derives the frame from the signal length; the user edits only name, window,
	// smoothing and FFT size.
	framekyrField.setEditable(false);
	frameField.setEditable(false);

	Panel fftp = new Panel();
	fftp.add(new Label("FFT Size"));
	fftsizeField = new TextField("" + part.fft_size, 4);
	fftp.add(fftsizeField);

	Panel fp = new Panel();
	fp.setLayout(new BorderLayout());
	fp.add("North", framep1);
	fp.add("Center", framep);
	fp.add("South", fftp);

	Panel testp = new Panel();
	testp.setLayout(new BorderLayout());
	testp.add("North", typep);
	testp.add("Center", fp);

	Panel closep = new Panel();
	closep.setLayout(new FlowLayout(FlowLayout.CENTER));
	closep.add(new Button("Close"));
	closep.add(new Button("Update"));
	closep.add(new Button("Help"));

	setLayout(new BorderLayout());
	add("North", headerp);
	add("Center", testp);
	add("South", closep);

	// pack then sets the preferred size, so only the position 200, 350 remains from this.
	reshape(200, 350, 400, 400);
	pack();
	setResizable(false);
  }

  public boolean action(Event evt, Object arg) {
    // setPartPara reports parse errors itself, so Close disposes and clears dialog_open even when
    // input is rejected.
    if (arg.equals("Close")) {
	// Close applies the fields first.
	setPartPara();
	dispose();
	// dialog_open is cleared after dispose on every Close.
	part.dialog_open = false;
    }
    else if (arg.equals("Help")) {
	new HelpDialog("Periodogram Help", "Periodogram", PeriodogramHelp, frame).show();
    }
    else if (arg.equals("Update")) {
	setPartPara();
    }
    else {
	return super.action(evt, arg);
    }
    return true;
  }

  public boolean handleEvent(Event evt) {
    // Clears dialog_open without applying the fields.
    if (evt.id == Event.WINDOW_DESTROY) {
	part.dialog_open = false;
	dispose();
	return true;
    }
    return super.handleEvent(evt);
  }

  /**
   * Refreshes every field except the name from the part.
   */
  public void updateDialog() {
	winchoice.select(part.window);
	smoothBox.setState(part.smooth);
	daniellField.setText("" + part.daniellP);
	framekyrField.setText(Double.toString((int)(1000.0*part.framesizeKyr)/1000.0));
	frameField.setText("" + part.framesize);
	fftsizeField.setText("" + part.fft_size);
  }

  public void setPartPara() {
	try {
	    String newName = nameField.getText();
	    // Integer.valueOf rejects a blank or a decimal such as 2.5 with NumberFormatException,
	    // caught below.
	    int p = Integer.valueOf(daniellField.getText()).intValue();
	    ffttemp = Integer.valueOf(fftsizeField.getText()).intValue();
	    // Nothing is stored unless every field is valid. The FFT size must fit the part's
	    // 8192-sample buffers, and a negative Daniell width would index before the spectrum.
	    if (ffttemp < 1 || ffttemp > part.MAXSIZE || p < 0)
		throw new NumberFormatException();

	    part.window = winchoice.getSelectedItem();
	    part.smooth = smoothBox.getState();
	    part.daniellP = p;
	    // round the FFT size up to the next power of two: 300 becomes 512
	    int f = 1;
	    while (f < ffttemp) f *= 2;
	    // ffttemp is at most 8192, so f never passes 8192 and cannot overflow; 1 stays 1.
	    part.fft_size = f;

	    // Without an input the part would run on its empty 8192-sample slot, and the frame of that
	    // would grow the FFT size (a script's 512 would load as 2048); the fields are shown instead.
	    if (part.parent[0] != null) part.executeBlock();
	    else updateDialog();

	    // Names are cut to six characters. The old name is read before setName so gp can find the
	    // part under it.
	    if (newName.length() > 6)
		newName = newName.substring(0, 6);
	    // The name is applied last, after the block has run with the new settings.
	    String oldname = part.getName1();
	    part.setName(newName);
	    gp.hitpart = part.partno;
	    gp.changePartName(oldname, newName);
	}
	catch (NumberFormatException e) {
	  // Modal, so the user must dismiss it before continuing.
	  ErrorDialog ed = new ErrorDialog(frame, "Error", true, "Please verify input");
	  ed.show();
	}
  }

}
