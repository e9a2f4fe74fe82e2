/*
 * Shows a non-modal dialog where the user names a filter block, picks its filter design from a
 * radio group, and opens the matching child design dialog (TanerFilterDialog or MiniMaxDialog).
 * Each radio choice writes the design name into the part. It first disposes whatever child is
 * open, so one child at most stays up. The tanerD/gaussD/parksD flags record which child exists;
 * every close path goes through close_child_dialogs before clearing the part's dialog_open. While
 * the dialog is open, FilterPart.executeBlock calls refresh_child_dialogs, which rebuilds the open
 * child.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

// ============================================================
//
// Class FilterDialog
//
// Dialog from which the user selects the filter design of a
// FilterPart and opens the matching child design dialog.
//
// ============================================================

class FilterDialog extends Dialog
{
	/**
	 * Taken from graphPanel.frame in the constructor, not from the frame argument; it parents the
	 * help and error dialogs.
	 */
	Frame frame;
    GraphPanel graphPanel;
    TanerFilterDialog tanerd;
    TanerFilterDialog gaussd;
    MiniMaxDialog parksd;

    FilterPart part;
    String partName;
    String filterName;
    int freq;

	TextField nameField = null;

	CheckboxGroup filterNamec;
	Checkbox tanerCheck,gaussCheck,parksCheck;
	boolean tanerB=false,gaussB=false,parksB=false;
	/**
	 * Each flag is set while its child is open; gaussD only marks the choice, since Gauss has no
	 * child dialog. close_child_dialogs disposes only flagged children, so a flag must never be
	 * set without its dialog field holding a shown dialog.
	 */
	boolean tanerD=false,gaussD=false,parksD=false;

    Font helvetica = new Font("Helvetica", Font.BOLD, 20 );
    Font roman = new Font("TimesRoman", Font.PLAIN, 12 );

	String[] FilterHelp={
"",
"Block Name: Filter Design",
"",
"Input(s): Time Series.",
"",
"Output(s): Filtered Time Series.",
"",
"Description:",
"   This block implements Filter design and filtering. The filters",
"   implemented are:",
"   (a) Taner Filter: Implements Taner lowpass, highpass and bandpass",
"   filters. The parameters can be entered by the user either in terms",
"   of critical frequencies or time period.",
"   ",
"   (b) Gauss Filter:",
"   ",
"   (c) Parks-McClellan Filter:",
"   "};

	int fil_type;

	public FilterDialog(GraphPanel graphPanel,Frame frame,FilterPart part)
	{
		// Non-modal, so the graph and the child design dialogs stay usable while this one is open.
		super(frame,"Filter design",false);
    	this.graphPanel = graphPanel;
    	this.frame = graphPanel.frame;
    	this.part = part;

		partName = part.partname;
		filterName = part.filterName;

		Panel headerp = new Panel();
		headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
		headerp.add(new Label("Select Filter"));

		Panel namep = new Panel();
		namep.setLayout(new FlowLayout(FlowLayout.LEFT));
		namep.add(new Label("Name:"));
		// Six columns wide, matching the six-character name limit that setPartPara applies.
		nameField = new TextField(partName,6);
		namep.add(nameField);

		Panel topp = new Panel();
		topp.setLayout(new GridLayout(2,1));
		topp.add(headerp);
		topp.add(namep);

        filterNamec = new CheckboxGroup();
        tanerCheck=new Checkbox("Taner Filter        ",filterNamec,false);
        gaussCheck=new Checkbox("Gauss Filter        ",filterNamec,false);
        parksCheck=new Checkbox("  Parks-McClellan Filter",filterNamec,false);

		Panel filternamep = new Panel();
		filternamep.setLayout(new GridLayout(3,1));
		filternamep.add(tanerCheck);
		filternamep.add(parksCheck);
		Panel typep1 = new Panel();
		typep1.setLayout(new BorderLayout());
		typep1.add("West",filternamep);

		Panel parp = new Panel();
		parp.setLayout(new BorderLayout());
		parp.add("North",topp);
		parp.add("Center",typep1);

		Panel buttonp = new Panel();
		buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonp.add(new Button("Close"));
		buttonp.add(new Button("Update"));
		buttonp.add(new Button("Help"));

		setLayout(new BorderLayout());
		add("North",parp);
		add("South",buttonp);

		if(filterName.equalsIgnoreCase("Taner")){
			tanerCheck.setState(true);
			// The flags start false, so a part whose saved design is Taner opens its Taner child
			// as soon as this dialog is built.
			if(!tanerD){
				tanerd=new TanerFilterDialog(graphPanel,graphPanel.frame,this);
				tanerd.show();
				tanerD=true;
			}
		}
		if(filterName.equalsIgnoreCase("Gauss")){
			gaussCheck.setState(true);
			if(!gaussD){
				gaussD=true;
			}
		}
       	if(filterName.equalsIgnoreCase("Parks")){
	       	parksCheck.setState(true);
	        if(!parksD){
	           	parksd=new MiniMaxDialog(graphPanel,graphPanel.frame,this);
	            parksd.show();
	            parksD=true;
		    }
	    }

		pack();
		setResizable(false);
	}

	public boolean action(Event evt,Object arg)
	{
		if(evt.target instanceof Checkbox)
		{
			// The CheckboxGroup keeps one box checked, so one branch acts. Clicking the design
			// already open does nothing because its flag is set. Example: with Taner open, picking
			// Parks disposes tanerd, clears tanerD, shows a new MiniMaxDialog and sets parksD.
			if(tanerCheck.getState()){
				part.filterName = "Taner";
				if(!tanerD){
					close_child_dialogs();
					tanerd=new TanerFilterDialog(graphPanel,graphPanel.frame,this);
					tanerd.show();
					tanerD=true;
				}
			}
			if(gaussCheck.getState()){
				part.filterName= "Gauss";
				if(!gaussD){
					close_child_dialogs();
					gaussD=true;
				}
			}
			if(parksCheck.getState()){
				part.filterName="Parks";
				if(!parksD){
					close_child_dialogs();
					parksd=new MiniMaxDialog(graphPanel,graphPanel.frame,this);
					parksd.show();
					parksD=true;
				}
			}
		}

		else if (!(evt.target instanceof Button))
            return super.action(evt,arg);
        // Children are disposed first. dialog_open is then cleared, so the next
        // FilterPart.openDialog builds a fresh dialog.
        if (arg.equals("Close")){
            close_child_dialogs();
            part.dialog_open = false;
            this.dispose();
        }
        else if (arg.equals("Help")){
            new HelpDialog("Filter Design Help", "Filter Design",FilterHelp, frame).show();
	    }
        else if (arg.equals("Update")){
            this.setPartPara();
        }
        return true;
    }

    /**
     * Called before switching designs and on every close path; clearing each flag keeps a later
     * call from disposing the same child twice.
     */
    public void close_child_dialogs(){
        if(tanerD){
            tanerd.dispose();
            tanerD=false;
        }
        if(gaussD){
      		gaussD=false;
        }
        if(parksD){
            parksd.dispose();
            parksD=false;
        }
    }

    /**
     * Reached through FilterPart.refreshDialog during executeBlock. An open child is disposed and
     * recreated with this dialog as parent; the flags stay as they are.
     */
    public void refresh_child_dialogs(){
    	if(tanerD){
    		tanerd.dispose();
    		tanerd=new TanerFilterDialog(graphPanel,graphPanel.frame,this);
    		tanerd.show();
    	}
    	if(gaussD){
    	}
    	if(parksD){
    		parksd.dispose();
    		parksd=new MiniMaxDialog(graphPanel,graphPanel.frame,this);
    		parksd.show();
    	}
    }

public boolean handleEvent(Event e)
{
	// Closing the window does the same cleanup as the Close button.
	if (e.id == Event.WINDOW_DESTROY)
	{
		close_child_dialogs();
		part.dialog_open=false;
		dispose();
		return true;
	}
	else return super.handleEvent(e);
}

    /**
     * The block executes with the part's current settings before the rename. A
     * NumberFormatException raised by executeBlock skips the rename and shows the error dialog.
     * Names longer than six characters are cut, e.g. "Lowpass2" becomes "Lowpas". hitpart is set
     * to this part before changePartName is called.
     */
    public void setPartPara() {
        try {
            String newName = nameField.getText();
            part.executeBlock();

            // limit part name to 6 chars
            if (newName.length() > 6)
                newName = newName.substring(0,6);

            String oldname = part.getName1();
            part.setName(newName);
            graphPanel.hitpart = part.partno;
            graphPanel.changePartName(oldname,newName);
        }
        catch (NumberFormatException e) {
            ErrorDialog ed   = new ErrorDialog (frame,"Error",true,
                  "Please verify input");
            ed.show();
        }
    }
}
