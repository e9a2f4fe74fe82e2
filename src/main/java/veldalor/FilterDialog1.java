/*
 * Shows the settings dialog of a FilterPart1 block: a radio pair sets memory_option to 0 (zero
 * initial conditions) or 1 (state carried over from the previous run), and each change re-executes
 * the block. RESET FILTER MEMORY zeroes the part's four 65-entry state arrays and re-executes.
 * Close and closing the window only clear part.dialog_open and dispose; the stored memory stays in
 * the part.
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
import java.awt.Label;
import java.awt.Panel;

class FilterDialog1 extends Dialog
{

// data fields

	Frame frame;
    GraphPanel graphPanel;
    FilterPart1 part;
    String partName;

    CheckboxGroup mem_group;
    Checkbox W_mem,WOUT_mem;

    Font helvetica = new Font("Helvetica", Font.BOLD, 20 );
    Font roman = new Font("TimesRoman", Font.PLAIN, 12 );

    String[] FilterHelp={
    "",
    "Block Name: Filter Block",
    "",
    "Input(s): (1) Time Domain Signal,",
    "              (2) Filter Coefficients.",
    "",
    "Output(s): (1) Time Domain Signal (filtered signal),",
    "                 (2) Filter Coefficients.",
    "",
    "Description:",
    "",
    "  This block performs the filtering operation based on the",
    "  coefficients applied at the bottom pin. There are two options",
    "  provided to perform filtering:",
    "           - Filtering with zero initial conditions.",
    "           - Filtering with non-zero initial conditions.",
    "",
    "    - The first option allows the user to perform filtering with",
    "       zero inital conditions.",
    "    - The second option allows the user to perform filtering with",
    "       non-zero inital conditions.",
    "",
    "  Note: When you are switching from one simulation to another",
    "           please reset the filter memory (click the RESET FILTER",
    "           MEMORY) to obtain correct results."};

// -----------------------------------------------------------------------
//
// constuctor
//
// -----------------------------------------------------------------------

    public FilterDialog1 (GraphPanel graphPanel, Frame frame,FilterPart1 part)
    {
        super (frame,"Filter Block",false);
        this.graphPanel = graphPanel;
        this.frame = graphPanel.frame;
        this.part = part;

        // Sets position 300,300 and a 300x300 size, but pack() below replaces the size with the
        // panels' preferred size.
        reshape(300,300,300,300);

// ---- header panel

        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        headerp.add(new Label("Filtering"));

        mem_group = new CheckboxGroup();
        WOUT_mem = new Checkbox("Filter with zero IC",mem_group,false);
        W_mem = new Checkbox("Filter with non-zero IC",mem_group,false);


        // memory_option 0 selects zero IC; any other value shows the non-zero IC box.
        if (part.memory_option == 0)
            WOUT_mem.setState(true);
        else
            W_mem.setState(true);


        Panel mem_op1 = new Panel();
        mem_op1.setLayout(new FlowLayout(FlowLayout.LEFT));
        mem_op1.add(new Label("Filter Initial Conditions (IC)"));

        Panel mem_op2 = new Panel();
        mem_op2.setLayout(new BorderLayout());
        mem_op2.add("North",WOUT_mem);
        mem_op2.add("Center",W_mem);

        Panel mem_op3 = new Panel();
        mem_op3.setLayout(new FlowLayout(FlowLayout.CENTER));
        mem_op3.add(new Button("RESET FILTER MEMORY"));

        Panel mem_op = new Panel();
		mem_op.setLayout(new BorderLayout());
        mem_op.add("North",mem_op1);
        mem_op.add("East",mem_op2);
        mem_op.add("South",mem_op3);

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Help"));

// ---- set main layout

        setLayout(new BorderLayout());
        add("North", headerp);
        add("Center", mem_op);
        add("South", okp);

        pack();
        setResizable(false);

    }

    public boolean action(Event evt, Object arg){

        // The radio buttons are matched by target before arg is compared with the button labels.
        if ((evt.target == W_mem)||(evt.target == WOUT_mem))
        {

            // Each branch executes the block, and setPartPara executes it once more. In non-zero
            // IC mode the second run starts from the memory the first run stored.
            if (W_mem.getState())
            {
                part.memory_option = 1;
                part.executeBlock();
            }
            else if (WOUT_mem.getState())
            {
                part.memory_option = 0;
                part.executeBlock();
            }
            setPartPara();
        }
        else if (arg.equals("Close"))
        {
            part.dialog_open = false;
            this.dispose();
        }
        else if (arg.equals("Help"))
        {
            new HelpDialog("Filter Block Help", "Filter Block",FilterHelp,
                            frame).show();

        }
        else if (arg.equals("RESET FILTER MEMORY"))
        {
            // Indices 0 to 64 cover all 65 slots. FilterPart1 caps the coefficient count at 65, so
            // every slot its filtering reads is cleared. The following run then starts from zero
            // state and stores fresh memory.
            for (int i=0; i<=64; i++)
                part.prev_in_memory_I[i] = 0.0D;
            for (int i=0; i<=64; i++)
                part.prev_in_memory_Q[i] = 0.0D;
            for (int i=0; i<=64; i++)
                part.prev_out_memory_I[i] = 0.0D;
            for (int i=0; i<=64; i++)
                part.prev_out_memory_Q[i] = 0.0D;
            setPartPara();
        }
        else
            return super.action(evt,arg);

        return true;
    }

    public boolean handleEvent(Event e)
    {
    	if (e.id == Event.WINDOW_DESTROY)
    	{
    		 // Window closing does the same as Close: the part may open a new dialog afterwards.
    		 part.dialog_open = false;
    		 dispose();
    		 return true;
    	}
     	else return super.handleEvent(e);
    }

    /**
     * FilterPart1.executeBlock filters only when input 0 and input 2 both have a parent; otherwise
     * this call changes nothing.
     */
    public void setPartPara() {
            part.executeBlock();
        }



}
