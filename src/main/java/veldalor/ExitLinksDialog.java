/*
 * Shows a fixed-size information box with two credit lines, a prompt, three link buttons and an
 * Exit button. The constructor lays everything out and packs it. action then matches the clicked
 * button's label against fixed strings and asks the applet context obtained from jd to open the
 * matching page in a new browser window. Exit and the window's close control both dispose the
 * dialog. The button labels therefore act as keys that the constructor and action must keep
 * identical.
 */
package veldalor;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

/**
* This class displays a news and information dialog.  
* Its buttons open other pages in the browser.
*/
class ExitLinksDialog extends Dialog {
    Label label1;
    JDsp jd;
    Frame frame;
    Dimension d;
    Image temp;
    Graphics g;
    
    /**
     * The title argument is not used; the dialog always gets the fixed title passed to super.
     */
    public ExitLinksDialog(Frame frame, JDsp jd, String title, boolean exclusive) {
        super(frame, "J-DSP News and Information", exclusive);
        
        this.jd = jd;
        this.frame = frame;
        
        // Determine the screen resolution
        Toolkit t = Toolkit.getDefaultToolkit();
        // Only the location derived from this lasts, because pack() below replaces the 150 by 300
        // size; on a 1024 by 768 screen the top-left corner lands at (262, 34).
        d = t.getScreenSize();
        
        // Position the window relative to the middle of the screen
        reshape((d.width/2)-250, (d.height/2)-350, 150, 300);
        
        // Panel Layout for the top part of the dialog
        Panel textPanel = new Panel();
        // Zero rows with one column lets the grid grow by one row per added label, stacking the
        // credit lines vertically.
        textPanel.setLayout(new GridLayout(0, 1, 0, 0));
        
        // First label describes J-DSP
        Label logoText1 = new Label("J-DSP concept by: Prof. Jane Doe");
        logoText1.setFont(new Font("Helvetica", Font.PLAIN, 11));
        logoText1.setAlignment(Label.CENTER);
        
        // Second label indicates the copyright   
        Label logoText2 = new Label("Copyright: 1996-2009: Example Trust");
        logoText2.setFont(new Font("Helvetica", Font.PLAIN, 11));
        logoText2.setAlignment(Label.CENTER);
        
        // Add the two labels to the textPanel at the top of the dialog
        textPanel.add(logoText1);
        textPanel.add(logoText2);
        
        Panel links = new Panel();
        links.setLayout(new GridLayout(0, 1));
        
        Panel links1 = new Panel();
        links1.add(new Label(" "));
        
        Label message = new Label("Thank you for using J-DSP. Click on the following buttons for more information:");
        message.setForeground(Color.black);
        message.setFont(new Font("Helvetica", Font.BOLD, 11));
        
        Panel links2 = new Panel();
        links2.add(message);
        links.add(links2);
        
        // This label is also the key that action compares against; editing one without the other
        // leaves the button doing nothing.
        Button btn1 = new Button("J-DSP Book coming in 2007");
        btn1.setBackground(Color.blue);
        btn1.setForeground(Color.white);
        btn1.setFont(new Font("Helvetica", Font.BOLD, 12));
        Panel links3 = new Panel();
        links3.add(btn1);
        links.add(links3);
        
        Button btn2 = new Button("Courses that use J-DSP");
        btn2.setBackground(Color.blue);
        btn2.setForeground(Color.white);
        btn2.setFont(new Font("Helvetica", Font.BOLD, 12));
        Panel links4 = new Panel();
        // The panel keeps its default FlowLayout, which ignores the "Center" name, so this behaves
        // like a plain add.
        links4.add("Center", btn2);
        links.add(links4);
        
        Button btn3 = new Button("Industry Short Courses that use J-DSP");
        btn3.setBackground(Color.blue);
        btn3.setForeground(Color.white);
        btn3.setFont(new Font("Helvetica", Font.BOLD, 12));
        Panel links5 = new Panel();
        links5.add("Center", btn3);
        links.add(links5);
        
        // "Exit" button closes the Dialog Box
        Button closeWindow = new Button("Exit");
        
        // Exit Button will be at the bottom
        Panel topPanel1 = new Panel();
        topPanel1.setLayout(new FlowLayout());
        // The long run of spaces gives this label a wide preferred width, pushing the Exit button
        // toward the right of the centred row.
        topPanel1.add(new Label("                                                                                                                   "));
        topPanel1.add(closeWindow);
        
        Panel topPanel2 = new Panel();
        topPanel2.setLayout(new BorderLayout());
        topPanel2.add(links, "North");
        // The empty label fills the centre region so the link rows stay packed at the top.
        topPanel2.add(new Label(""), "Center");
        
        setLayout(new BorderLayout());
        add(textPanel, "North");
        add(topPanel2, "Center");
        add(topPanel1, "South");
        
        pack();
        setResizable(false);
        
    }
    public boolean handleEvent(Event evt) {
        // This if is called if the "close window" button on the upper 
        // right corner of the dialog box is clicked
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        } else return super.handleEvent(evt);
        
    }
    /**
     * Only events from Buttons are handled here, and arg holds the clicked button's label.
     */
    public synchronized boolean action(Event evt, Object arg) {
        if( evt.target instanceof Button ) {
            Button btn = (Button) evt.target;
            btn.getLabel();
            
            
            if (arg.equals("J-DSP Book coming in 2007")) {
                
                AppletContext ac = jd.getAppletContext();
                try{
                    // The "_blank" target asks the browser for a new window; a malformed address
                    // is caught and ignored, leaving the dialog open.
                    ac.showDocument(new URL("http://jdsp.example/books/index.html"), "_blank");
                }
                catch (MalformedURLException e) {
                }
            } else
            if (arg.equals("Courses that use J-DSP")) {
                
                AppletContext ac = jd.getAppletContext();
                try{
                    ac.showDocument(new URL("http://www.dept.example/~instructor/e407general.htm"), "_blank");
                }
                catch (MalformedURLException e) {
                }
            }else
            if (arg.equals("Industry Short Courses that use J-DSP")) {
                
                AppletContext ac = jd.getAppletContext();
                try{
                    ac.showDocument(new URL("http://www.dept.example/~instructor/dsp.html"), "_blank");
                }
                catch (MalformedURLException e) {
                }
            }else 
            if (arg.equals("Exit")) {
                // Exit disposes the dialog, the same as the window close control in handleEvent.
                dispose();
            } 
            // Any button action counts as handled, even one whose label matches none of the cases
            // above.
            return true;
        } 
        // Returning false lets the AWT pass non-button actions up to the containing components.
        return false;
        
    }
}
