/*
 * An information dialog that paints fixed credit and contact text on a white background, with a
 * Close button centred at the bottom. Either the Close button or the window's close control
 * disposes the dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.net.URL;

public class AboutDialog extends Dialog {

	Label label1;

	JDsp jd;

	Button okButton; 

	URL theURL;

	public AboutDialog(Frame parent, JDsp java_dsp,  String title, boolean modal) {
		super(parent, title, modal);

		jd = java_dsp;
		setBackground(Color.white);
		setLayout(new BorderLayout());
		addNotify();
		label1 = new Label("J-DSP Info", Label.CENTER); 
		label1.setBackground(Color.white);
		add("North", label1); 

		okButton = new Button("Close"); 
		Panel temp = new Panel();
		// Five equal grid cells with blank labels on both sides keep the Close button in the
		// middle cell, at one fifth of the width.
		temp.setLayout(new GridLayout(1, 5));
		temp.add(new Label(" "));
		temp.add(new Label(" "));
		temp.add(okButton);
		temp.add(new Label(" "));
		temp.add(new Label(" "));
		temp.setBackground(Color.white);

		add("South", temp);

		// Sets the position to (350,200) and the size to 450x320 in one call, and resizing is then
		// turned off.
		reshape(350, 200, 450, 320); 
		setResizable(false);
	}
	/**
	 * This method grabs the close window event.
	 */
	public boolean handleEvent(Event event) {
		// WINDOW_DESTROY comes from the window's close control. It is consumed here and the dialog
		// disposed, so it never goes to super.
		if (event.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(event);
	}

	public boolean action(Event evt, Object arg) {
		// Any button disposes the dialog, and okButton is the only one added. The method returns
		// true either way, so no action event reaches the superclass.
		if (evt.target instanceof Button) {
			dispose();
		}
		return true;
	}


	public void paint(Graphics g) {
		// yp grows by yd before each draw, so the first of the ten lines sits at y=70 and each
		// next one 20 pixels lower, the last at y=250.
		int yd = 20;  

		int yp = 50;

		g.setColor(Color.white);
		Dimension d = size();
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);
		g.drawString("JDSP/ESE version: Beta 1.0", 12, yp += yd); 
		g.drawString("Copyright (c) 1997-2011 Sample Trustees Council.", 10, yp += yd);
		g.drawString("JDSP Concept by Alex Example",  12, yp += yd);
		g.drawString("Development Team:", 12, yp += yd);
		g.drawString("Director: Alex Example", 12, yp += yd); 
		g.drawString("Research Associates: P.Quill, R.Stone, T.Vale, W.Oak,",
				12, yp += yd);
		g.drawString("B.Reed, C.Moss, D.Fern, E.Lark, F.Birch, G.Heath,", 
				12, yp += yd); 
		g.drawString("H.Brook, J.Glen, K.Marsh, L.Dale", 	
				12, yp += yd);

		g.drawString("For questions regarding the use of this software contact:", 12, yp += yd);
		g.drawString(
				"Prof. Alex Example  e-mail: contact@university.example, Tel: (555) 555-0100", 12,
				yp += yd);
	}
}
