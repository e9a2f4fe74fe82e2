/*
 * Shows a fixed block of notice text in a read-only scrolling area, with the dialog title repeated
 * as a bold header above it and a centred OK button below. The constructor builds and packs the
 * whole layout, and either the OK button or the window close box disposes the dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
*   
*   Dialog box to print the disclaimer message.
*/


      
class DisclaimerDialog extends Dialog{
   
   JDsp jd;
   Button okButton;
   Label label1;
  
   TextArea helptxt;
   /**
    * Each entry becomes one line of the text area, and the empty strings give blank lines between
    * paragraphs.
    */
   String[] HelpMsg = {
   		"","     IN THE CURRENT TEXT THE TERM SOFTWARE RELATES TO THE J-DSP EDITOR,",
   		"ALL J-DSP EDITOR CODE, ALL J-DSP EDITOR JAVA SCRIPTS, ALL HTML AND",
   		"APPLET CODE RELATED TO THE J-DSP EDITOR, AND ALL OTHER CODE NOT",
   		"EXPLICITLY MENTIONED HERE BUT SOMEHOW RELATED TO J-DSP EDITOR.",
   		"EXU REFERS TO EXAMPLE COLLEGE.", "",
   		"     THIS SOFTWARE HAS BEEN DEVELOPED SOLELY FOR EDUCATIONAL PURPOSES.",
   		"BY USING THIS SOFTWARE, YOU EXPRESSLY AGREE THAT ALL RISKS ASSOCIATED",
   		"WITH THE PERFORMANCE AND QUALITY OF THE SOFTWARE ARE ASSUMED  ",
   		"SOLELY BY YOU. EXU, PROF. JOHN DOE, OR ANY OTHER RELATED PARTY ",
   		"SHALL NOT BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, OR ",
   		"CONSEQUENTIAL DAMAGES ARISING OUT OF THE USE OF OR INABILITY TO USE ",
   		"THE SOFTWARE, EVEN IF EXU PROF. JOHN DOE OR ANY OTHER RELATED ",
   		"PARTY HAVE BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.", "",
   		"      THE SOFTWARE IS MADE AVAILABLE BY EXU AND PROF. JOHN DOE ",
   		"'AS IS' AND 'WITH ALL FAULTS'. EXU AND PROF. JOHN DOE DO NOT ",
    	"MAKE ANY REPRESENTATIONS OR WARRANTIES OF ANY KIND, EITHER EXPRESS ",
    	"OR IMPLIED, CONCERNING THE QUALITY, SAFETY OR SUITABILITY OF THE SOFTWARE,",
    	"INCLUDING WITHOUT LIMITATION ANY IMPLIED WARRANTIES OF MERCHANTABILITY, ",
    	"FITNESS FOR A PARTICULAR PURPOSE, OR NON-INFRINGEMENT. FURTHER, EXU OR",
    	"PROF. JOHN DOE MAKE NO REPRESENTATIONS OR WARRANTIES AS TO ",
    	"THE TRUTH, ACCURACY OR COMPLETENESS OF ANY INFORMATION, STATEMENTS ",
    	"OR MATERIALS CONCERNING THE SOFTWARE THAT IS CONTAINED IN ALL ",
    	"J-DSP EDITOR RELATED SOFTWARE. IN NO EVENT WILL EXU OR PROF. DOE ",
    	"OR ANY OTHER RELATED PARTY BE LIABLE FOR ANY INDIRECT, PUNITIVE,",
    	"SPECIAL, INCIDENTAL OR CONSEQUENTIAL DAMAGES HOWEVER THEY MAY ARISE",
    	"AND EVEN IF EXU, PROF. JOHN DOE, OR ANY OTHER RELATED PARTY ",
   		"HAVE BEEN PREVIOUSLY ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.","",
   		"THE JDSP-EDITOR AND ALL RELATED SOFTWARE ARE COPYRIGHTED: ",
   		"Copyright (c) 1997-2011 Example College Trustees."
   };
   

  public DisclaimerDialog(Frame parent, JDsp jd, String title, boolean modal){
    super(parent, title, modal);
    this.jd = jd;
    
    /*** Second section of the dailog ***/ 
    Panel msgp = new Panel();
    msgp.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    String help = "";
    // The area is 15 rows by 75 columns with only a vertical scrollbar, so AWT wraps any line
    // wider than the view instead of scrolling sideways.
    helptxt = new TextArea(help,15,75,TextArea.SCROLLBARS_VERTICAL_ONLY);
    // Every entry gets two leading spaces and a trailing newline, so n entries give n indented
    // lines.
    for (int i=0;i<HelpMsg.length;i++)
    help+=("  "+HelpMsg[i]+"\n");
    helptxt.setText(help);
    helptxt.setEnabled(true);
    // The area is read-only but still enabled, so the text can be scrolled and selected but not
    // changed.
    helptxt.setEditable(false);
    msgp.add(helptxt);
   
    /*** last section of the dialog ***/ 
    Panel okp = new Panel();
    // The button sits in the middle cell of a one-row, three-column grid between two empty labels,
    // which centres it at a third of the panel width.
    okp.setLayout(new GridLayout(1,3));
    okp.add(new Label(""));
    okp.add(new Button("OK"));
    okp.add(new Label(""));

    /*** first section of the dialog ***/
    Panel headerp = new Panel();
    headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
    Label lab_tit = new Label(title);
    lab_tit.setFont(new Font("Helvetica", Font.BOLD,12));
    headerp.add(lab_tit);
    
    setLayout(new BorderLayout());
    add("North", headerp);
    // This font is set after the header label got its own bold font, so only components without a
    // font of their own take this plain 11-point one.
    setFont(new Font("Helvetica", Font.PLAIN, 11));
    add("Center", msgp);
    add("South", okp);
    
    
	// Packing sizes the dialog to the preferred sizes of its three panels, and the size is then
	// fixed.
	pack();
	setResizable(false);
  }
 
   /**
    * For a button action event arg is the button label, so this matches the "OK" button created in
    * the constructor.
    */
   public boolean action(Event evt, Object arg){
      if (arg.equals("OK")){
         dispose();
         return true;
      }
      return super.handleEvent(evt);
   }
   
   public boolean handleEvent(Event evt){
      if(evt.id == Event.WINDOW_DESTROY){
         dispose();
         return true;
      }
      return super.handleEvent(evt);
   }

}
