/*
 * A modeless AWT dialog for editing the parameters of a signal-generator part. The constructor
 * copies the part's values into local fields and text fields. It builds one parameter card per
 * signal type in a CardLayout, plus shared sections for times, period and sample count. action
 * reacts to the periodic checkbox, the signal Choice and four buttons by label; Update runs
 * setPartPara, which parses and checks the fields, writes them to the part, runs
 * part.executeBlock, shows the resulting sample count and renames the part on the graph panel.
 * Closing the dialog by button or window box clears part.dialog_open.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The dialog keeps a working copy of the part's parameters beside the fields that show them; only
 * startTime, endTime and sampleInt are written back from these copies, while the other parameters
 * go straight from the text fields to the part's setters.
 */
class InputDialog extends Dialog {

    JDsp jd;
    /**
     * Owner of the error and help dialogs; the constructor sets it from graphPanel.frame, not from
     * its own frame argument.
     */
    Frame frame;
    /**
     * Used to open the value editor and to rename this part on the panel after each update.
     */
    GraphPanel graphPanel;
    // reference to part which created the dialog
    InputPart part;
    String partName;
    // part parameters
    double amplitude; // gain
    double expb; //Exponential base
    double mean; // random
    double startTime;
    double endTime;
    double sampleInt;
    /**
     * Seeds the Period field from part.periodWidthKyr; the value sent back to the part is read
     * from pertField instead.
     */
    double pert;
    /**
     * Seeds the read-only sample-count field once; later refreshes read part.numSamples directly.
     */
    int numSamples;
    TextField nameField = null;
    TextField startTimeField;
    TextField endTimeField;
    TextField sampleIntField;
    TextField numSamplesField;
    /**
     * Gain fields indexed by position in the signal Choice: Rectangular 0, Triangular 1,
     * Exponential 2, Sine 3, Cosine 4, Sinc 5. setPartPara relies on this matching order. Random,
     * at index 6, uses varField instead, so slot 6 is never filled.
     */
    TextField[] amplitudeField = new TextField[7];
    TextField pertField;
    TextField expbaseField;
    /**
     * Variance for Random signals. It is seeded from amplitude and written back through
     * part.setAmplitude, so variance and gain share one value on the part.
     */
    TextField varField;
    TextField meanField;
    /**
     * Sine, Sinc and Cosine each get their own frequency field (freqKyrField, freq1KyrField,
     * freq2KyrField). All three start from the part's single frequency, and setPartPara reads only
     * the one for the selected type.
     */
    TextField freqKyrField;
    TextField freq1KyrField;
    TextField freq2KyrField;
    /**
     * phaseField1 belongs to the Sine card and phaseField2 to the Cosine card; both start from the
     * part's one phase value.
     */
    TextField phaseField1;
    TextField phaseField2;
    Choice signal = new Choice();
    Checkbox periodic;
    Choice distrib = new Choice();
    /**
     * Its cards are named exactly like the signal Choice items, so showing a card by the selected
     * item text swaps the parameter panel.
     */
    Panel selectp;
    // part parameters
    String sec_per; // periodic
    String sigtyp; // signal type
    /**
     * Passed unchanged to HelpDialog by the Help button.
     */
    String[] InputHelp = {
        "",
        "Block Name: Signal Generator",
        "",
        "Input(s): None.",
        "",
        "Output(s): (1) Time Domain Signal.",
        "",
        "Description:",
        "  This block generates time domain signals with maximum",
        "  length of 8192 samples. The signals that can be generated",
        "  are: rectangular, triangular, exponential, sine, cosine",
        "  sinc and random. For all signals the start time and end",
        "  time can be provided in yr. The sample interval can also",
        "  be specified in yr. The ability to generate",
        "  periodic signals with a specified period is available",
        "  for all signals except random, sine and cosine. The number",
        "  of samples of the generated signal will be displayed.",
        "",
        "  For exponential signals the base of the exponent can ",
        "  be set to a desired value. Random signals can have a",
        "  uniform, Gaussian, or Rayleigh distribution, with  variable",
        "  mean and variance. The Signal Generator block is an input",
        "  block that can be connected to any other processing or",
        "  visualization block." };

/**
 * Copies the part's current parameters and builds the whole layout: header, name, signal Choice,
 * the per-type cards, time fields, period controls and buttons. It then shows the card for the
 * part's signal type.
 */
public
    InputDialog(GraphPanel graphPanel, Frame frame, InputPart part) {
        super(frame, "Signal Generator", false);
        this.graphPanel = graphPanel;
        // The frame argument only serves as the Dialog owner in the super call; frame is taken
        // from the graph panel.
        this.frame = graphPanel.frame;
        this.part = part;
        partName = part.partname;

        //retrieve input variables from the part
        amplitude = part.amplitude;
        expb = part.expb;
        mean = part.mean;
        sigtyp = part.signalType;
        startTime = part.startTime;
        endTime = part.endTime;
        sampleInt = part.sampleInt;
        sec_per = part.periodic;
        pert = part.periodWidthKyr;
        numSamples = part.numSamples;

        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        String label = new String("Signal Generator");
        headerp.add(new Label(label));

        // name field
        Panel namep = new Panel();
        namep.setLayout(new FlowLayout(FlowLayout.LEFT));
        namep.add(new Label("Name:"));
        nameField = new TextField(partName, 7);
        namep.add(nameField);

        // signal type
        Panel cbp = new Panel();
        cbp.setLayout(new FlowLayout(FlowLayout.LEFT));
        cbp.add(new Label("Signal: "));
        signal.addItem("Rectangular");
        signal.addItem("Triangular");
        signal.addItem("Exponential");
        signal.addItem("Sine");
        signal.addItem("Cosine");
        signal.addItem("Sinc");
        signal.addItem("Random");
        // part.signalType must spell one of these seven items for the matching entry to be
        // selected here and the matching card shown below.
        signal.select(sigtyp);
        cbp.add(signal);

        // rectangular
        Panel ap21 = new Panel();
        ap21.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap21.add(new Label(""));
        Panel ap11 = new Panel();
        ap11.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap11.add(new Label("Gain:"));
        // Every card gets its own gain field, all seeded with the same amplitude, so switching
        // type keeps the gain shown.
        amplitudeField[0] = new TextField("" + amplitude, 3);
        ap11.add(amplitudeField[0]);
        Panel ap1 = new Panel();
        ap1.setLayout(new GridLayout(2, 1));
        ap1.add(ap21);
        ap1.add(ap11);

        // triangular
        Panel ap22 = new Panel();
        ap22.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap22.add(new Label(""));
        Panel ap12 = new Panel();
        ap12.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap12.add(new Label("Gain:"));
        amplitudeField[1] = new TextField("" + amplitude, 3);
        ap12.add(amplitudeField[1]);
        Panel ap2 = new Panel();
        ap2.setLayout(new GridLayout(2, 1));
        ap2.add(ap22);
        ap2.add(ap12);

        // exponential
        Panel ap24 = new Panel();
        ap24.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap24.add(new Label("Exp. base:"));
        expbaseField = new TextField("" + expb, 3);
        ap24.add(expbaseField);
        Panel ap14 = new Panel();
        ap14.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap14.add(new Label("Gain:"));
        amplitudeField[2] = new TextField("" + amplitude, 3);
        ap14.add(amplitudeField[2]);
        Panel ap4 = new Panel();
        ap4.setLayout(new GridLayout(2, 1));
        ap4.add(ap24);
        ap4.add(ap14);

        // Sine
        Panel ap25 = new Panel();
        ap25.setLayout(new FlowLayout(FlowLayout.LEFT));
        // frequency
        freqKyrField = new TextField("" + part.getFreqKyr(), 3);
        ap25.add(new Label("Freq (cycles/units):"));
        ap25.add(freqKyrField);
        // phase
        Panel ap35 = new Panel();
        ap35.setLayout(new FlowLayout(FlowLayout.LEFT));
        phaseField1 = new TextField("" + part.getphase(), 3);
        ap35.add(new Label("Phase (degrees):"));
        ap35.add(phaseField1);
        Panel ap15 = new Panel();
        ap15.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap15.add(new Label("Gain:"));
        amplitudeField[3] = new TextField("" + amplitude, 3);
        ap15.add(amplitudeField[3]);
        Panel ap5 = new Panel();
        ap5.setLayout(new GridLayout(3, 1));
        ap5.add(ap25);
        ap5.add(ap35);
        ap5.add(ap15);

        // Cosine
        Panel ap27 = new Panel();
        ap27.setLayout(new FlowLayout(FlowLayout.LEFT));
        // frequency
        freq2KyrField = new TextField("" + part.getFreqKyr(), 3);
        ap27.add(new Label("Freq (cycles/units):"));
        ap27.add(freq2KyrField);
        // phase
        Panel ap37 = new Panel();
        ap37.setLayout(new FlowLayout(FlowLayout.LEFT));
        phaseField2 = new TextField("" + part.getphase(), 3);
        ap37.add(new Label("Phase (degrees):"));
        ap37.add(phaseField2);
        Panel ap17 = new Panel();
        ap17.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap17.add(new Label("Gain:"));
        amplitudeField[4] = new TextField("" + amplitude, 3);
        ap17.add(amplitudeField[4]);
        Panel ap7 = new Panel();
        ap7.setLayout(new GridLayout(3, 1));
        ap7.add(ap27);
        ap7.add(ap37);
        ap7.add(ap17);

        // Sinc
        Panel ap26 = new Panel();
        ap26.setLayout(new FlowLayout(FlowLayout.LEFT));
        // frequency
        freq1KyrField = new TextField("" + part.getFreqKyr(), 3);
        ap26.add(new Label("Freq (cycles/units):"));
        ap26.add(freq1KyrField);
        // amplitude
        Panel ap16 = new Panel();
        ap16.setLayout(new FlowLayout(FlowLayout.LEFT));
        ap16.add(new Label("Gain:"));
        amplitudeField[5] = new TextField("" + amplitude, 3);
        ap16.add(amplitudeField[5]);
        Panel ap6 = new Panel();
        ap6.setLayout(new GridLayout(2, 1));
        ap6.add(ap26);
        ap6.add(ap16);

        // stack all selection panels
        selectp = new Panel();
        // Six cards are added here; Random is added after its panels are built below, making
        // seven.
        selectp.setLayout(new CardLayout());
        selectp.add("Rectangular", ap1);
        selectp.add("Triangular", ap2);
        selectp.add("Exponential", ap4);
        selectp.add("Sine", ap5);
        selectp.add("Cosine", ap7);
        selectp.add("Sinc", ap6);

        // put objects into middle panel
        Panel cbp2 = new Panel();
        cbp2.setLayout(new BorderLayout());
        cbp2.add("North", cbp);
        cbp2.add("Center", selectp);

        // random selection  properties
        // select distribution
        distrib.addItem("Uniform");
        distrib.addItem("Gaussian");
        distrib.addItem("Rayleigh");
        // part.distribution must spell one of the three items below to be preselected.
        distrib.select(part.distribution);
        Panel distribp1 = new Panel();
        distribp1.setLayout(new FlowLayout(FlowLayout.LEFT));
        distribp1.add(new Label("Distribution:"));
        distribp1.add(distrib);

        // input variance and mean
        Panel distribp2 = new Panel();
        distribp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        distribp2.add(new Label("Variance:"));
        // Seeded from amplitude, the same value as the gain fields, because Random stores its
        // variance as the part's amplitude.
        varField = new TextField("" + amplitude, 3);
        distribp2.add(varField);
        meanField = new TextField("" + mean, 3);
        distribp2.add(new Label(" Mean:"));
        distribp2.add(meanField);
        // put random options in one panel
        Panel distribp = new Panel();
        distribp.setLayout(new GridLayout(2, 1));
        distribp.add(distribp1);
        distribp.add(distribp2);
        selectp.add("Random", distribp);

        // sections to spec start and end and all time
        ((CardLayout) selectp.getLayout()).show(selectp, sigtyp);
        Panel startTimep = new Panel();
        startTimep.setLayout(new FlowLayout(FlowLayout.LEFT));
        startTimep.add(new Label("Start Time: "));
        Panel endTimep = new Panel();
        endTimep.setLayout(new FlowLayout(FlowLayout.LEFT));
        endTimep.add(new Label("End Time: "));
        Panel sampleIntp = new Panel();
        sampleIntp.setLayout(new FlowLayout(FlowLayout.LEFT));
        sampleIntp.add(new Label("Sample Interval: "));

        //define fields for all the task time definitions
        startTimeField = new TextField("" + startTime, 5);
        startTimep.add(startTimeField);
        endTimeField = new TextField("" + endTime, 5);
        endTimep.add(endTimeField);
        sampleIntField = new TextField("" + sampleInt, 5);
        sampleIntp.add(sampleIntField);

        //put all  fields into one section
        Panel seTimesp = new Panel();
        seTimesp.setLayout(new GridLayout(3, 1));
        seTimesp.add(startTimep);
        seTimesp.add(endTimep);
        seTimesp.add(sampleIntp);

        // periodic signals only for non random, sine and cosine signals
        periodic = new Checkbox("Periodic");
        pertField = new TextField("" + pert, 3);
        // Random, Sine and Cosine start with the Periodic box and Period field disabled and
        // greyed; every other type follows the part's stored flag.
        if (sigtyp == "Random" || sigtyp == "Sine" || sigtyp == "Cosine") {
            periodic.disable();
            pertField.setBackground(Color.gray);
            pertField.disable();

        } else {
            periodic.enable();
            // Only "Yes" checks the box and opens the Period field; any other text leaves both
            // off.
            if (sec_per.equals("Yes")) {
                periodic.setState(true);
                pertField.enable();
                pertField.setBackground(Color.white);

            } else {
                periodic.setState(false);
                pertField.disable();
                pertField.setBackground(Color.gray);
            }
        }

        // number of samples
        numSamplesField = new TextField("" + numSamples, 5);
        Panel numSamplesp = new Panel();
        numSamplesp.setLayout(new FlowLayout(FlowLayout.LEFT));

        numSamplesp.add(new Label("Number of Samples"));
        numSamplesp.add(numSamplesField);
        // Display only. It starts from part.numSamples and is refreshed after each update from the
        // value executeBlock leaves in numSamples.
        numSamplesField.disable();

        //create period panels
        Panel perip3 = new Panel();
        perip3.setLayout(new FlowLayout(FlowLayout.LEFT));
        perip3.add(new Label("Period:"));
        perip3.add(pertField);
        Panel perip = new Panel();
        perip.setLayout(new FlowLayout(FlowLayout.LEFT));
        perip.add(periodic);
        perip.add(perip3);
        Panel perp = new Panel();
        perp.setLayout(new BorderLayout());
        perp.add("North", perip);
        perp.add("South", numSamplesp);

        // put middle y section together in one panel
        Panel cvalp = new Panel();
        cvalp.setLayout(new BorderLayout());
        cvalp.add("Center", seTimesp);
        cvalp.add("South", perp);

        // put all x sections together in one panel
        Panel tvalp = new Panel();
        tvalp.setLayout(new BorderLayout());
        tvalp.add("North", namep);
        tvalp.add("Center", cbp2);
        tvalp.add("South", cvalp);

        // action matches these label strings, so renaming a button also means changing its branch
        // there.
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Update"));
        okp.add(new Button("Help"));
        okp.add(new Button("Edit Signal"));
        setLayout(new BorderLayout());
        add("North", headerp);
        add("Center", tvalp);
        add("South", okp);
        // pack sizes the dialog to the largest card, because a CardLayout reserves room for all of
        // its cards; the size is then fixed.
        pack();
        setResizable(false);

    }

    /**
     * Handles AWT 1.0 action events. The checkbox and the Choice are recognised by target type,
     * and the buttons by the label text passed in arg. It returns true when handled and otherwise
     * defers to Dialog.
     */
    public boolean action(Event evt, Object arg) {

        // handle periodic checkbox
        if (evt.target instanceof Checkbox) {
            // Checking Periodic sets the period text to 20 and opens the field; unchecking sets it
            // to 0 and greys the field. Either way, any period typed earlier is replaced.
            if (periodic.getState()) {
                periodic.setState(true);
                pertField.enable();
                pertField.setText("20");
                pertField.setBackground(Color.white);
            } else {
                periodic.setState(false);
                pertField.setText("0");
                pertField.disable();
                pertField.setBackground(Color.gray);
            }
        }
        /*
          handle choices for signal type
        */
        else if (evt.target instanceof Choice) {
            ((CardLayout) selectp.getLayout()).show(selectp, (String) arg);

            // Switching to Random, Sine or Cosine unchecks and disables Periodic and greys the
            // field, but leaves the Period text as it was.
            if (arg.equals("Random") ||
                signal.getSelectedItem() == "Random" ||
                arg.equals("Sine") ||
                signal.getSelectedItem() == "Sine" ||
                arg.equals("Cosine") ||
                signal.getSelectedItem() == "Cosine") {
                periodic.setState(false);
                periodic.disable();
                pertField.setBackground(Color.gray);
                pertField.disable();
            } else {
                // For the other types the box is re-enabled and the Period field follows its
                // current state.
                periodic.enable();
                if (periodic.getState()) {
                    pertField.setBackground(Color.white);
                    pertField.enable();
                } else {
                    pertField.setBackground(Color.gray);
                    pertField.disable();
                }
            }
        } else if (arg.equals("Help")) {
            /*
              just call help dialog with predefined text
            */
            new HelpDialog("Signal Generator Help", "Signal Generator",
                    InputHelp, frame).show();
        } else if (arg.equals("Close")) {
            // Clearing dialog_open after dispose marks the part as having no open dialog.
            dispose();
            part.dialog_open = false;
        } else if (arg.equals("Edit Signal")) {
            // The value editor is given this dialog as parent; pack re-fits this dialog before the
            // editor is shown.
            Dialog d1 = new InputValueDialog(this, graphPanel, graphPanel.frame, part);
            pack();
            d1.show();
        } else if (arg.equals("Update")) {
            setPartPara();
        } else
            return super.action(evt, arg);
        return true;
    }

    /**
     * Treats the window close box like the Close button. Any other event goes to the default
     * handler, which in AWT 1.0 passes action events on to action.
     */
    public boolean handleEvent(Event evt) {

        // handle closing of dialog window by using windows close box
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            part.dialog_open = false;
            return true;
        }
        return super.handleEvent(evt);
    }

    public void updateDialog(){
    }

    /**
     * Runs the same parameter update as the Update button.
     */
    public void editSignal() {
        // update part
        setPartPara();
    }

    /*
      method to update local variables and reference to part
      after something in the dialog has changed
    */
    public void setPartPara() {
        // Fields are parsed and stored in turn, so a bad number jumps to the catch with earlier
        // steps already done. For example, a bad Sine frequency leaves the new gain on the part,
        // but the signal type is not set and executeBlock does not run.
        try {
            String newName = nameField.getText();

            String newStartTime = startTimeField.getText();
            String newEndTime = endTimeField.getText();

            // check the start end end time
            startTime = Double.valueOf(newStartTime);
            endTime = Double.valueOf(newEndTime);
            // Rejects a negative start or end, or a start after the end, such as start 5 and end
            // 2; equal times pass. On rejection both times revert to the part's stored values and
            // the update goes on with them.
            if ((startTime < 0) || (startTime > endTime) || (endTime < 0)) {

                // pop error window
                ErrorDialog ed = new ErrorDialog(frame, "Error", true,
                        " Check the start and end time values");
                ed.show();

                // change the values in the text field
                startTimeField.setText(Double.toString(part.startTime));
                endTimeField.setText(Double.toString(part.endTime));
                startTime = part.startTime;
                endTime = part.endTime;
            }

            String newPert = pertField.getText();
            String newSampleInt = sampleIntField.getText();
            sampleInt = Double.valueOf(newSampleInt);

            // error checking
            if (sampleInt < 0) {

                // pop error window
                ErrorDialog ed = new ErrorDialog(frame, "Error", true, "Check the sample interval");
                ed.show();
                // change the values in the text field
                sampleIntField.setText(Double.toString(part.sampleInt));
                sampleInt = part.sampleInt;
            }
            String newDistrib = distrib.getSelectedItem();

            // get amplitude for random input
            if ((signal.getSelectedItem() == "Random")) {
                part.setAmplitude(varField.getText());
                part.setMean(meanField.getText());
            } else {
                part.setAmplitude(amplitudeField[signal.getSelectedIndex()].getText());
                // The periodic state and raw Period text reach the part for every non-Random type,
                // including Sine and Cosine, whose box the Choice handler forces off.
                part.setPeriodic(periodic.getState());
                part.setPeriodWidthKyr(newPert);
            }

            //handle sine and cosine parameters freq. and phase
            if (signal.getSelectedItem() == "Sine") {
                // Frequency is stored as its absolute value, so -0.5 becomes 0.5; the phase is
                // stored as entered.
                part.setFreqKyr(Math.abs(Double.valueOf(freqKyrField.getText()).doubleValue()));
                part.setphase(Double.valueOf(phaseField1.getText()));
            }
            if (signal.getSelectedItem() == "Cosine") {
                part.setFreqKyr(Math.abs(Double.valueOf(freq2KyrField.getText()).doubleValue()));
                part.setphase(Double.valueOf(phaseField2.getText()));
            }
            if (signal.getSelectedItem() == "Sinc") {
                part.setFreqKyr(Math.abs(Double.valueOf(freq1KyrField.getText()).doubleValue()));
            }

            if (signal.getSelectedItem() == "Exponential") {
                part.setExpBase(expbaseField.getText());
            }

            if (signal.getSelectedItem() == "Random") {
                part.setDistribution(newDistrib);
            }

            // call all set methods
            part.setSignalType(signal.getSelectedItem());
            // executeBlock has to run after every parameter, including the times below, is stored
            // on the part, and numSamples is read only after it has run.
            part.setSignal(signal.getSelectedItem());
            // The times come from the checked local copies, which hold the part's old values if a
            // check above failed.
            part.startTime = startTime;
            part.endTime = endTime;
            part.sampleInt = sampleInt;
            part.executeBlock();
            numSamplesField.setText(Integer.toString(part.numSamples));

            // Names longer than six characters are cut, so "Generator" becomes "Genera".
            if (newName.length() > 6) {
                newName = newName.substring(0, 6);
            }
            // The old name must be read before setName, because changePartName receives both the
            // old and the new name; hitpart is set to this part's number first.
            String oldname = part.getName1();
            part.setName(newName);
            graphPanel.hitpart = part.partno;
            graphPanel.changePartName(oldname, newName);

        } catch (NumberFormatException e) {

            // pop error window
            ErrorDialog ed = new ErrorDialog(frame, "Error", true, "Please verify input");
            // A parse failure only shows this message. The fields keep their bad text, and the
            // steps after the failing parse are skipped, including executeBlock and the rename.
            ed.show();
        }
    }
}
