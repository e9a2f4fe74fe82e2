/*
 * Shows a non-modal alert for a block that is not available, drawing its message, an image and a
 * framed box directly in paint. The constructor fixes the bounds and adds only a header label and
 * a Close button. The window close box clears the owning part's dialog_open flag and then disposes
 * the dialog, while the Close button disposes it directly.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;

public class DummyDialog extends Dialog {

  GraphPanel gp;
  DummyPart part;
  Frame frame;
  Image image;
  JDsp jd; 
  Point newpartpos = new Point(-10,-10);

  public DummyDialog(GraphPanel gp, Frame frame, DummyPart part) {
      super(frame, "J-DSP Alert window", false);
      this.gp = gp;
      // The frame comes from the graph panel, and the frame argument only serves as the dialog
      // owner.
      this.frame = gp.frame;
      this.part = part;
      jd = gp.jd;
      
     
      // The window is 450 by 350, and paint draws its 400 by 200 box from (25, 75) to (425, 275)
      // inside it.
      reshape(250,250,450,350);
      image = jd.getImage(jd.getDocumentBase(),"Images/alert2.gif");
      setBackground(Color.white);
      setFont(new Font("Helvetica", Font.BOLD, 12)); 
      Panel headerp = new Panel();
      headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
      headerp.add(new Label("J-DSP BETA VERSION - 0.9")); 
      
      Panel okp = new Panel();
      okp.setLayout(new FlowLayout(FlowLayout.CENTER));
      okp.add(new Button("Close"));
      
      setLayout(new BorderLayout());
      add("North", headerp);
      add("South", okp);  
	  setResizable(false);
   }

  public void init(){}
  
  public boolean handleEvent(Event evt) {
    if(evt.id == Event.WINDOW_DESTROY){
        // Clearing the flag lets DummyPart.openDialog create a new dialog the next time it is
        // called.
        part.dialog_open = false;
        dispose();
        return true;
    }
    return super.handleEvent(evt);
  }

  public boolean action(Event evt, Object arg){
	  if(evt.target instanceof Button) {
		  dispose();
	  }
	  return true;
  }  
  public void paint(Graphics g) {
      int x=25,y=75;
      g.drawRect(x,y,400,200);
      g.drawRect(x+2,y+2,396,196);
      
      image.getWidth(this);
      image.getHeight(this);
      // The dialog is the image observer, so AWT repaints it as image data arrives.
      g.drawImage(image, x+25,y+40,this);
      g.setFont(new Font("Helvetica", Font.BOLD, 11)); 
      // Each bullet sits 7 pixels above its text baseline: for y = 75 the dot spans 98 to 104 and
      // the baseline is at 105.
      g.fillOval(x+90,y+20+3,6,6);
      g.drawString("This functionality is not available in this version.",x+100,y+30);
      g.fillOval(x+90,y+40+3,6,6);
      g.drawString("Please visit our website at",x+100,y+50);
      g.setColor(Color.blue);
      g.drawString("http://jdsp.example ",x+250,y+50);
      // This draws a 100-pixel underline 3 pixels below the blue text's baseline.
      g.drawLine(x+250,y+53,x+350,y+53);
      g.setColor(Color.black);
      g.drawString("    to access the full-version of J-DSP",x+100,y+70);
      g.fillOval(x+90,y+80+3,6,6);
      g.drawString("The latest developments and functionalities include: ",x+100,y+90);
      g.drawString("              -- Speech processing, Spectrogram plots",x+100,y+110);
      g.drawString("              -- Analog and Digital Communications",x+100,y+130);
      g.drawString("              -- 2-D Signal processing, Image processing",x+100,y+150);
      g.drawString("              -- Control systems",x+100,y+170);

  } 
  
  public boolean mouseMove(Event evt, int x, int y) {
  	newpartpos = new Point(x,y);
  	return true;
  }
  
  

}
