/*
 * Provides the non-modal window of EarthSigWritePart, where the user picks a file for the part to
 * write its input signal to. The constructor lays out a Select File row and a Close and Help row,
 * then runs the part's executeBlock once. Select File opens a save dialog, stores the chosen name
 * and directory in the part, and calls writeData and then executeBlock. Close and the window's
 * close box both clear the part's dialog_open flag and dispose the window.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class EarthSigWriteDialog extends Dialog{

    Frame gp_frame;
    GraphPanel graphPanel;
    EarthSigWritePart part;
    String partName;
    FileDialog fd;
    Button openButton;
    Frame fr1;
    TextField fnameField;
    String fname;
    String[] EarthSigWriteHelp = {
        "",
        " Block Name: Earth Signal Read",
        "",
        " Input(s): Signal in Depth/time/frequency scale",
        "",
        " Output(s): None. Writes the signal into an user specified file.",
        "",
        " Description:",
        "   ",
        "   The block takes the input from other relevant blocks and writes ",
        "   data in a user specified text file. It is assumed that the ",
        "   input data contains two arrays of the same ength. The first ",
        "   column written is the independent variable and the second column",
        "   is the dependent variable."
    };     

    public EarthSigWriteDialog(GraphPanel graphPanel, Frame frame, EarthSigWritePart part){
        super(frame, "Write Earth Signals", false);
        this.graphPanel = graphPanel;
        gp_frame = graphPanel.frame;
        this.part = part;
        partName = part.partname;

        // instruction panel
        Panel select1 = new Panel();
        select1.setLayout(new FlowLayout(FlowLayout.LEFT));
        Label label1 = new Label("Select the file for saving data");
        select1.add(label1);
        openButton = new Button ( "Select File");
        select1.add(openButton);
        
        // Close Button Panel
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Help"));

        setLayout(new BorderLayout());
        add("North",select1);
        add("South",okp);
        setResizable(false);
        pack();
        // initialize the part at the start
        part.executeBlock();
    }

    public boolean action(Event evt, Object arg){
        if (evt.target instanceof Button){
            if (arg.equals("Close") ) {
                part.dialog_open = false;
                dispose();
            }
            if (arg.equals("Select File") ) {
                // SAVE mode lets the user name a file that does not exist yet. show blocks until
                // the dialog closes.
                fd = new FileDialog( fr1, "Please choose a file:", FileDialog.SAVE);
                fd.setFile ("*.txt");
                fd.show();
                // getFile returns null on cancel. As in the read dialog, it is mapped to "null",
                // so writeData asks for a valid filename.
                part.filename = fd.getFile();
                if (part.filename == null) part.filename = "null";
                part.dirname = fd.getDirectory();
                // writeData runs before executeBlock, so the file is written from the part's
                // current data before the block is updated.
                part.writeData();
                part.executeBlock();
            }
            if (arg.equals("Help")){
                new HelpDialog("Earth Signals Write Help",
                "Earth Signals Write",
                EarthSigWriteHelp, gp_frame).show();
            }
            // Every button event is reported as handled, even one matching none of the labels.
            // Other events go to the base class.
            return true;
        }
        else{
            return super.action(evt, arg);
        }
    }

    public void setPartPara(){
        // Records this part's number as the panel's hit part. The part's openDialog uses this in
        // script mode without showing the window.
        graphPanel.hitpart = part.partno;
    }

    public boolean handleEvent( Event evt ){
        if( evt.id == Event.WINDOW_DESTROY ){
            part.dialog_open = false;
            dispose();
            return true;
        }
        return super.handleEvent( evt );
    }
}
