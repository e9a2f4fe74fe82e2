/*
 * Paints a fixed four-line demonstration notice on a white background above one centred Ok button,
 * at a fixed 275x175 size.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.net.URL;

/**
 * Notice dialog owned by an EditorFrame; the frame's alert_open flag is cleared through the OK
 * button and the window's close control.
 */
public class Alertwindow extends Dialog {

	Label label1;

	JDsp jd;

	Button okButton;

	URL theURL;

	EditorFrame frame;

	public Alertwindow(EditorFrame parent, JDsp java_dsp, String title, boolean modal) {
		super(parent, title, modal);

		jd = java_dsp;
		frame = parent;
		setBackground(Color.white);
		Panel temp = new Panel();
		temp.setLayout(new FlowLayout(FlowLayout.CENTER));
		okButton = new Button("Ok");
		temp.add(okButton);
		setLayout(new BorderLayout());
		add("South", temp);
		reshape(600, 100, 275, 175);
		setResizable(false);
	}

	/**
	 * This method grabs the close window event.
	 */
	public boolean handleEvent(Event event) {
		if (event.id == Event.WINDOW_DESTROY) {
			// The flag is reset before dispose, the same as on the Ok-button path in action, so it
			// is cleared whichever way the dialog is closed.
			frame.alert_open = false;
			dispose();
			return true;
		}
		return super.handleEvent(event);
	}

	public boolean action(Event evt, Object arg) {
		// The method returns true whether or not a button fired, so action events never reach the
		// superclass.
		if (evt.target instanceof Button) {
			frame.alert_open = false;
			dispose();
		}
		return true;
	}

	public void paint(Graphics g) {
		// Text starts at y=65 and steps 15 pixels per line, so the four lines land at 65, 80, 95
		// and 110.
		int yd = 15;

		int yp = 50;

		g.setColor(Color.white);
		Dimension d = size();
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);
		g.drawString("This is a demonstration version and therefore ", 11, yp += yd);
		g.drawString("some functions have been disabled, untill they ", 11, yp += yd);
		g.drawString("are thoroughly tested. Please visit our website ", 11,	yp += yd);
		g.drawString("at http://toolkit.example for the latest on J-DSP.", 11, yp += yd);

	}
}
