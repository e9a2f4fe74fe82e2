/*
 * Shows a non-modal help window for a junction block: fixed labels describe one input that is
 * copied to two outputs, plus a Close button. The dialog reports back to its JunctionPart only
 * through the part's dialog_open flag, which both Close and the window's close box clear before
 * disposing, so that JunctionPart.openDialog builds a fresh dialog on its next call.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class JunctionDialog extends Dialog
{
	Frame frame;
	GraphPanel graphPanel;
	JunctionPart part;
	String partName;
	Font helvetica = new Font("Helvetica", Font.BOLD, 20);
	Font roman = new Font("TimesRoman", Font.PLAIN, 12);

	public JunctionDialog(GraphPanel graphPanel, Frame frame, JunctionPart part)
	{
		// Non-modal (false), so the editor stays usable while the help is shown.
		super(frame, "Junction Block Help", false);
		this.graphPanel = graphPanel;
		// The frame kept here comes from graphPanel, not from the frame argument, which is used
		// only as the dialog owner above.
		this.frame = graphPanel.frame;
		this.part = part;

		Panel headerp1 = new Panel();
		headerp1.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label1 = new String("  Block Name : Junction");
		headerp1.add(new Label(label1));

		Panel headerp2 = new Panel();
		headerp2.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label2 = new String("  Input(s): (1) All signal types.");
		headerp2.add(new Label(label2));

		Panel headerp3 = new Panel();
		headerp3.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label3 = new String("  Output(s): (1) All signal types.");
		headerp3.add(new Label(label3));

		Panel first = new Panel();
		first.setLayout(new BorderLayout());
		first.add("North", headerp1);
		first.add("Center", headerp2);
		first.add("South", headerp3);

		Panel headerp4 = new Panel();
		headerp4.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Leading blanks line this label up under the first output entry shown in headerp3, so it
		// reads as item (2) of the output list.
		String label4 = new String("                     (2) All signal types.");
		headerp4.add(new Label(label4));

		Panel headerp5 = new Panel();
		headerp5.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label5 = new String("  Description:");
		headerp5.add(new Label(label5));

		Panel headerp6 = new Panel();
		headerp6.setLayout(new FlowLayout(FlowLayout.LEFT));
		String label6 = new String(" This block acts as a junction. In = Out1 = Out2");
		headerp6.add(new Label(label6));

		Panel second = new Panel();
		second.setLayout(new BorderLayout());
		second.add("North", headerp4);
		second.add("Center", headerp5);
		second.add("South", headerp6);

		Panel okp = new Panel();
		okp.add(new Button("Close"));
		setLayout(new BorderLayout());
		add("North", first);
		add("Center", second);
		add("South", okp);

		// pack sizes the window to the panels' preferred sizes, and the size is then fixed so the
		// labels keep this layout.
		pack();
		setResizable(false);
	}

	public boolean action(Event evt, Object arg)
	{
		if (arg.equals("Close"))
		{
			// Cleared before dispose so the part can open a new dialog later; without it
			// openDialog would never show one again.
			part.dialog_open = false;
			dispose();
			return true;
		} else return super.action(evt, arg);
	}

	public boolean handleEvent(Event evt)
	{
		// Closing from the title bar takes the same path as Close, so dialog_open does not stay
		// true after the window is gone.
		if (evt.id == Event.WINDOW_DESTROY)
		{
			part.dialog_open = false;
			dispose();
			return true;
		} else return super.handleEvent(evt);
	}

}
