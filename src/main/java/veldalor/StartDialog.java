package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;

// Creating a Dialog box with a message/icon/disclaimer
class StartDialog extends Dialog {

    JDsp jd;
    Label label1; //upper label
    public boolean accepted=false;

    Frame frame;
    TextArea helptxt; //for showing the help
    Dimension d;

    // Members of the class StartDialog
    // Here is the message in HelpMsg[] (the disclaimer)
   String[] HelpMsg = {
       "                                                               DISCLAIMER                    ","",
       "THIS SOFTWARE HAS BEEN DEVELOPED SOLELY FOR EDUCATIONAL PURPOSES.",
       "BY USING THIS SOFTWARE, YOU EXPRESSLY AGREE THAT ALL RISKS ASSOCIATED",
       "WITH THE PERFORMANCE AND QUALITY OF THE SOFTWARE IS ASSUMED",
       "SOLELY BY YOU. EXAMPLE UNIVERSITY, PROF. JORDAN BLAKE AND ANY OTHER RELATED PARTY",
       "SHALL NOT BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL OR ",
       "CONSEQUENTIAL DAMAGES ARISING OUT OF THE USE OF OR INABILITY TO USE ",
       "THE SOFTWARE, EVEN IF EXAMPLE UNIVERSITY PROF. JORDAN BLAKE OR ANY OTHER RELATED ",
       "PARTY HAVE BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.",
       "THE ENTIRE DISCLAIMER CAN BE READ BY PRESSING THE \"FULL DISCLAIMER\" BUTTON.","",
       "BY PRESSING THE \"I Accept \" BUTTON, YOU INDICATE THAT YOU AGREE",
       "WITH THE TERMS STATED IN THIS DISCLAIMER",
       "__________________________________________________________________",
       "","NOTE 1: PLEASE NOTE THAT J-DSP IS A LARGE APPLICATION THAT LOADS ",
       "PROGRESSIVELY. YOU MAY EXPERIENCE DELAYS DURING THE INITIAL LOADING OF",
       "THE APPLICATION.",
       "__________________________________________________________________",
       "","NOTE 2:  THE JAVA VIRTUAL MACHINE IS REQUIRED FOR SOME",
       "FUNCTIONS. YOU CAN DOWNLOAD IT FROM www.java.sun.com/getjava"
    };

   // The constructor: passing the parent and the message
   public StartDialog(Frame parent,JDsp jd, String title, boolean modal) {
        // The window title is always "DISCLAIMER"; the title argument is only used for the top
        // label.
        super(parent, "DISCLAIMER", modal);
        this.jd=jd;
	accepted=false;
        frame=parent;

        //compute the position of the dialog in the screen
        //based on the dimensions of the screen!!!
        Toolkit t=Toolkit.getDefaultToolkit();
        d = t.getScreenSize();
        // Placed relative to the screen centre; pack() below resizes it to fit the contents, so
        // 300x300 is only initial.
        reshape ( d.width/2-250, d.height/2-350, 300, 300 );

        //adjust the text "title" (i.e., upper text)
        label1= new Label(""+title, Label.CENTER);
        label1.setFont (new Font ("Helvetica", Font.BOLD, 12));
        label1.setForeground(Color.red);

        setFont (new Font ("Helvetica", Font.PLAIN, 11));



        //put the text in "helptxt"
        //put the message into the HelpMsg[]
       	String help="";
        helptxt= new TextArea(help,25,75, TextArea.SCROLLBARS_VERTICAL_ONLY);
        // Each message line is indented two spaces and ends in a newline, so the array entries
        // each become one row.
        for( int i=0; i<HelpMsg.length; i++ ) help +="  "+HelpMsg[i]+"\n";
        helptxt.setText(help);
        helptxt.setEditable(false);


        //Panel 2: put the message
        Panel msgp=new Panel();
        msgp.setLayout (new FlowLayout (FlowLayout.CENTER));
	msgp.add(helptxt);

        //Panel 3: the buttons
        Panel okp=new Panel();
        okp.setLayout (new FlowLayout (FlowLayout.CENTER));
        okp.add(new Button( "I Accept" ));
	okp.add(new Button( "I do NOT Accept" ));
        okp.add(new Button( "FULL DISCLAIMER" ));

        // put label, message and buttons in the dialog:
        setLayout(new BorderLayout());
        add("North", label1); //the strings
        add("Center", msgp); //the message
        add("South", okp); //the buttons

        pack ();
        setResizable ( false );
    }

    // handling
    public boolean action (Event evt, Object arg) {
        // AWT passes the button label as arg, so these strings must match the button labels
        // exactly.
        if ( arg.equals ("I Accept") )
	  {
	    accepted=true;
	    // Only the Accept button sets accepted to true; closing by any other route leaves it
	    // false.
	    dispose();
	  }
	else if ( arg.equals ("I do NOT Accept") )
	  {
	    accepted=false;
	    dispose();
	  }
	else if ( arg.equals ("FULL DISCLAIMER") )
	  {
	    // The full disclaimer opens as a modal dialog on top; this dialog stays open.
	    new DisclaimerDialog(frame,jd,
				 "J-DSP DISCLAIMER",true).show();
	  }
        else return super.handleEvent (evt);

        return true;
    }


    // for closing dialog
    public boolean handleEvent (Event evt) {
        switch(evt.id){
    // When the x in the corner is clicked
        case Event.WINDOW_DESTROY:
            // Closing the window counts as not accepting, because accepted stays false.
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }
}
