/*
 * Edits a MathFunPart through a non-modal dialog: a group of seven checkboxes picks the operation
 * code optype (0 add, 1 subtract, 2 multiply two signals; 3 log, 4 log10, 5 add constant, 6
 * multiply by constant on one signal), one text field holds the constant and another the part's
 * name. The constructor reads optype and opconst from the part to preselect the choice; Update
 * writes them back, runs the block and renames it in the GraphPanel. Close or the window's close
 * box clear the part's dialog_open flag so the part may open a new dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class MathFunDialog extends Dialog
{
	Frame frame;
	GraphPanel graphPanel;
	MathFunPart part;
	//Checkboxes for selecting the operation type
	Checkbox add2SigC, sub2SigC, mul2SigC, log1SigC, logdec1SigC, add1SigC, mul1SigC;
	/**
	 * Membership in one CheckboxGroup lets at most one operation be checked at a time.
	 */
	CheckboxGroup mathOp;
	/**
	 * nameField starts with the part's current short name; constField stays disabled and gray
	 * unless the part's operation uses a constant.
	 */
	TextField nameField = null, constField;
	String partname;

	/**
	 * Help lines handed to HelpDialog when Help is pressed.
	 */
	String[] MathFunHelp =
		{
			" ", " Block Name : Mathematical Functions", " ",
			" Input(s)  : (1) TDepth/Frequency signal.",
			"             (2) Time/Depth/Frequency signal.", " ",
			" Output(s) : (1) Time/Depth/Frequency signal", " ",
			" Description:",  "   This block performs one of the two operations:", "",
			"   1) Addition/Subtraction/Multiplication of two signals: ",
			"       The two signals need to have same length and sampled in ",
			"       exactly the same manner. The operations are performed ",
			"       sample-by-sample on the two input signals. For subtraction",
			"       the top signal is subtracted from the bottom signal.", "",
			"   2) Log/Log10/Add/Subtract/Multiply one signal:",
			"       Addition/Subtraction/Multiplication of the top signal is ",
			"       performed with a constant.", "", "" }
	;

	public MathFunDialog(GraphPanel graphPanel, Frame frame, MathFunPart part)
	{
		super(frame, "Math", false);
		this.graphPanel = graphPanel;
		this.frame = graphPanel.frame;
		this.part = part;
		partname = part.partname;

		Panel headerp = new Panel();
		headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
		headerp.add(new Label("Select Filter"));

		Panel namep = new Panel();
		namep.setLayout(new FlowLayout(FlowLayout.LEFT));
		namep.add(new Label("Name:"));
		nameField = new TextField(partname, 6);
		namep.add(nameField);

		Panel p0 = new Panel();
		p0.setLayout(new GridLayout(2, 1));
		p0.add(headerp);
		p0.add(namep);

		mathOp = new CheckboxGroup();

		Panel p11 = new Panel();
		p11.setLayout(new FlowLayout(FlowLayout.LEFT));
		p11.add(new Label("Two Signals"));

		Panel p12 = new Panel();
		p12.setLayout(new FlowLayout(FlowLayout.LEFT));
		add2SigC = new Checkbox(" Add", mathOp, false);
		sub2SigC = new Checkbox(" Subtract", mathOp, false);
		mul2SigC = new Checkbox(" Multiply", mathOp, false);
		p12.add(add2SigC);
		p12.add(sub2SigC);
		p12.add(mul2SigC);

		Panel p13 = new Panel();
		p13.setLayout(new FlowLayout(FlowLayout.LEFT));
		p13.add(new Label("One Signal"));
		log1SigC = new Checkbox(" log", mathOp, false);
		logdec1SigC = new Checkbox(" log10", mathOp, false);

		Panel p14 = new Panel();
		p14.setLayout(new FlowLayout(FlowLayout.LEFT));
		p14.add(log1SigC);
		p14.add(logdec1SigC);

		Panel p15 = new Panel();
		p15.setLayout(new FlowLayout(FlowLayout.LEFT));
		add1SigC = new Checkbox(" Add Const", mathOp, false);
		mul1SigC = new Checkbox(" Multiply Const", mathOp, false);
		p15.add(add1SigC);
		p15.add(mul1SigC);

		constField = new TextField("" + part.opconst, 5);
		Panel p16 = new Panel();
		p16.setLayout(new FlowLayout(FlowLayout.LEFT));
		p16.add(new Label("Constant:"));
		p16.add(constField);
		constField.disable();
		constField.setBackground(Color.gray);

		Panel p1 = new Panel();
		p1.setLayout(new BorderLayout());
		p1.add("North", p11);
		p1.add("Center", p12);
		p1.add("South", p13);

		Panel p2 = new Panel();
		p2.setLayout(new BorderLayout());
		p2.add("North", p14);
		p2.add("Center", p15);
		p2.add("South", p16);

		Panel okp = new Panel();
		okp.setLayout(new FlowLayout(FlowLayout.LEFT));
		okp.add(new Button("Close"));
		okp.add(new Button("Update"));
		okp.add(new Button("Help"));
		setLayout(new BorderLayout());

		Panel p3 = new Panel();
		p3.setLayout(new BorderLayout());
		p3.add("North", p1);
		p3.add("Center", p2);
		p3.add("South", okp);

		add("North", p0);
		add("South", p3);

		// reshape sets the position to (250, 250); pack then replaces the size with the panels'
		// preferred size.
		reshape(250, 250, 350, 350);
		pack();
		setResizable(false);

		// Preselects the box matching the stored operation; a value outside 0 to 6 leaves every
		// box unchecked. Only codes 5 and 6 show opconst and enable the constant field.
		switch (part.optype)
		{
			case 0 :
				add2SigC.setState(true);
				break;
			case 1 :
				sub2SigC.setState(true);
				break;
			case 2 :
				mul2SigC.setState(true);
				break;
			case 3 :
				log1SigC.setState(true);
				break;
			case 4 :
				logdec1SigC.setState(true);
				break;
			case 5 :
				add1SigC.setState(true);
				constField.setText(Double.toString(part.opconst));
				constField.enable();
				constField.setBackground(Color.white);
				break;
			case 6 :
				mul1SigC.setState(true);
				constField.setText(Double.toString(part.opconst));
				constField.enable();
				constField.setBackground(Color.white);
				break;
		}
	}

	//Event handler for update, help and close buttons
	public boolean action(Event evt, Object arg)
	{
		if (arg.equals("Close"))
		{
			part.dialog_open = false;
			dispose();
		} else if (arg.equals("Help"))
		{
			// A new help window is made on each press.
			new HelpDialog("Adder Help", "Adder Block", MathFunHelp, frame).show();

		} else if (arg.equals("Update"))
			setPartPara();
		else
			return super.action(evt, arg);
		// Close, Help and Update are all reported as handled.
		return true;
	}

	//Event handler to set dialog_open to false when the dialog is closed
	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY) {
			part.dialog_open = false;
			dispose();
			return true;
		} else
			return super.handleEvent(evt);
	}

	//method to update data on change
	public void setPartPara()
	{
		String newName = nameField.getText();
		// If no box is checked, none of these tests match and optype keeps its old value.
		if (add2SigC.getState())
		{
			part.optype = 0;
		}
		if (sub2SigC.getState())
		{
			part.optype = 1;
		}
		if (mul2SigC.getState())
		{
			part.optype = 2;
		}
		if (log1SigC.getState())
		{
			part.optype = 3;
		}
		if (logdec1SigC.getState())
		{
			part.optype = 4;
		}
		if (add1SigC.getState())
		{
			part.optype = 5;
		}
		if (mul1SigC.getState())
		{
			part.optype = 6;
		}
		// The constant is read only for codes 5 and 6; text that is not a number makes
		// Double.valueOf throw before executeBlock and the rename run. Choosing a constant
		// operation while the field is still disabled reads the value already shown and enables
		// the field for later edits.
		if (part.optype == 5 || part.optype == 6)
		{
			part.opconst = Double.valueOf(constField.getText()).doubleValue();
			constField.setText(Double.toString(part.opconst));
			constField.enable();
			constField.setBackground(Color.white);
		}
		// Runs the block at once so its outputs follow the new operation without waiting for
		// another trigger.
		part.executeBlock();
		// The old name is captured before setName so changePartName can find the part under it;
		// hitpart is set just before to point the panel at this part.
		String oldname = part.getName1();
		part.setName(newName);
		graphPanel.hitpart = part.partno;
		graphPanel.changePartName(oldname, newName);
	}
}
