/*
 * Builds a non-modal settings window for an FFT block and copies its edits back into the FFTPart.
 * The constructor reads the part's name, FFT size and size type into the fields, and Update runs
 * setPartPara. setPartPara picks the size, stores it on the part, runs the transform, reports any
 * transform error, then renames the part. Close and the window close box clear part.dialog_open,
 * which FFTPart.openDialog checks, so the block can be opened again.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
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
import java.awt.TextField;

class FFTDialog extends Dialog {

	Frame frame;
	GraphPanel graphPanel;
	FFTPart part;
	String partName;
	Label outlabel;
	Label header;
	TextField nameField = null;
	Choice signal = new Choice();
	TextField ampliField;
	TextField FFTSizeField;
	int size;
	Font helvetica = new Font("Helvetica", Font.BOLD, 20);
	Font roman = new Font("TimesRoman", Font.PLAIN, 12);
	Checkbox fft_sig, fft_custom;
	CheckboxGroup fftgp;
	String FFTHelp[] = {
		 		"",
				" Block Name : Fast Fourier Transform (FFT)",
				" ",
				" Input(s)   :  (1) Time domain signal.",
				" ",
				" Output(s)  :  (1) Frequency domain signal.",
				" ",
				" Description:",
				"    This block calculates the Fast Fourier Transform of the", 
				"    given input signal. The FFT size can be either set to the ", 
				"    size of the signal or custom size. It can be easily set ", 
				"    just by checking the appropriate box and entering the ", 
				"    appropriate number if the FFT size is custom. Please note ", 
				"    that for this mixed radix fft implementation the maximum ", 
				"    size of the prime factor of the fft length must be less ", 
				"    than 50."
	};

	/**
	 * Creates an FFTPart property sheet  window
	 * 
	 * @param graphPanel An instance of graphPanel
	 * @param frame An instance of the frame
	 * @param part An instance of FFTPart
	 */
	public FFTDialog(GraphPanel graphPanel, Frame frame, FFTPart part) {
		super(frame, "FFT Settings", false);
		this.graphPanel = graphPanel;
		// The Help and Error dialogs use the graph panel's frame, not the frame argument, which
		// only goes to the Dialog superclass.
		this.frame = graphPanel.frame;
		this.part = part;
		partName = part.partname;
		size = part.fft_size;

		// The later pack() replaces the 100x100 size with the preferred size, so only the 400,350
		// position set here remains.
		reshape(400, 350, 100, 100);

		Panel headerp = new Panel();
		headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
		String label = new String("FFT Settings");
		headerp.add(new Label(label));

		Panel namep = new Panel();
		namep.setLayout(new FlowLayout(FlowLayout.LEFT));
		namep.add(new Label("Name:"));
		nameField = new TextField(partName, 6);
		namep.add(nameField);
		
		Panel fftp = new Panel();
		fftp.setLayout(new FlowLayout(FlowLayout.LEFT));
		String fftlabel = new String("");
		fftp.add(new Label(fftlabel));
		fftgp= new CheckboxGroup();		
		fft_sig = new Checkbox("Signal Size", fftgp, false);
		fft_custom = new Checkbox("Custom Size", fftgp, false);
		fftp.add(fft_sig);
		fftp.add(fft_custom);

		Panel fftp1 = new Panel();
		String fftlabel1 = new String("FFT Size");
		fftp1.add(new Label(fftlabel1));
		fftp1.setLayout(new FlowLayout(FlowLayout.LEFT));
		FFTSizeField = new TextField(""+part.fft_size,3);
		fftp1.add(FFTSizeField);
		
		// A size type of 0 selects Signal Size; any other value selects Custom Size.
		if(part.fft_size_type == 0)fft_sig.setState(true);
		else fft_custom.setState(true);


		Panel parap = new Panel();
		parap.setLayout(new BorderLayout());
		parap.add("North", fftp);
		parap.add("Center", fftp1);
		
		
		Panel tvalp = new Panel();
		tvalp.setLayout(new BorderLayout());
		tvalp.add("North", namep);
		tvalp.add("Center", parap);

		Panel okp = new Panel();
		okp.setLayout(new FlowLayout(FlowLayout.CENTER));
		okp.add(new Button("Close"));
		okp.add(new Button("Update"));
		okp.add(new Button("Help"));

		setLayout(new BorderLayout());
		add("North", headerp);
		add("Center", tvalp);
		add("South", okp);
		pack();
		setResizable(false);
	}

	public boolean action(Event evt, Object arg) {
		// Buttons are told apart by label, so each label must match the string it is compared with
		// here.
		if (arg.equals("Close")) {
			part.dialog_open = false;
			dispose();
		} else if (arg.equals("Help")) {
			(new HelpDialog("FFT Help", "FFT Block", FFTHelp, frame)).show();
		} else if (arg.equals("Update")) {
			setPartPara();
		} else {
			return super.action(evt, arg);
		}
		return true;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			part.dialog_open = false;
			dispose();
			return true;
		} else {
			return super.handleEvent(evt);
		}
	}
	
	/**
	 *  Sets the parameters entered
	 */
	public void setPartPara() {
		// The only parse that can fail is the custom size, and it runs before anything is written
		// to the part, so bad input leaves the part unchanged.
		try {
			String newName = nameField.getText();
			
			
			// With Signal Size checked and a 1024-sample input, size becomes 1024 and the typed
			// value is ignored. With Custom Size and "256" typed, size becomes 256.
			if(fft_sig.getState())size = part.sig_size[0];
			else if(fft_custom.getState())size = Integer.valueOf(FFTSizeField.getText()).intValue();
			// Writes the size back to the text field, so it shows the length actually used.
			FFTSizeField.setText(Integer.toString(size));
			part.fft_size = size;
			part.executeBlock();
			
			// FFTPart.Fft sets excep to 1 when FFT1d throws. The outputs have still been
			// published, so this only warns. The flag is then cleared so the next update starts
			// fresh.
			if(part.excep == 1){
							
			ErrorDialog ed = new ErrorDialog(frame, "Error", true,
			"Please change the FFT/IFFT length. Outputs may not be correct");
			ed.show();
			part.excep = 0;}
			
			// Names longer than six characters are cut to six, matching the six-column name field.
			if (newName.length() > 6)
				newName = newName.substring(0, 6);
			// The old name is read before setName, so the graph panel can be given both names.
			String oldname = part.getName1();
			part.setName(newName);
			
			if (fft_sig.getState()){
				fft_sig.setState(true);
				part.fft_size_type = 0; 
			}else{
				fft_custom.setState(true);
				part.fft_size_type = 1;
			}

			graphPanel.hitpart = part.partno;
			graphPanel.changePartName(oldname, newName);
		} catch (NumberFormatException e) {
			ErrorDialog ed = new ErrorDialog(frame, "Error", true,
					"Please verify input");
			ed.show();
		}
	}
}
