/*
 * Lists the Signal Generator part's samples in a read-only text area, reading the part's t, y and
 * numSamples directly. Update calls the owning InputDialog's editSignal and then lists the samples
 * again; Close and the window's close box dispose the window.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * "Edit Signal" window of the Signal Generator: lists the part's samples. Update applies the
 * Signal Generator dialog's settings through InputDialog.editSignal and lists the new samples.
 */
class InputValueDialog extends Dialog {

    InputDialog owner;
    InputPart part;
    TextArea valuesTxt;

    public InputValueDialog(Dialog owner, GraphPanel graphPanel, Frame frame, InputPart part) {
        super(owner, "Signal Values", false);
        // The owner must be an InputDialog. Any other Dialog makes this cast throw, and action
        // needs the cast to call editSignal.
        this.owner = (InputDialog) owner;
        this.part = part;

        Panel headerp = new Panel();
        headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
        headerp.add(new Label("Signal values of " + part.partname));

        valuesTxt = new TextArea(12, 40);
        valuesTxt.setEditable(false);
        showValues();

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Update"));
        okp.add(new Button("Close"));

        setLayout(new BorderLayout());
        add("North", headerp);
        add("Center", valuesTxt);
        add("South", okp);
        pack();
    }

    /**
     * One row per sample, numbered from 1: its time and its value.
     */
    void showValues() {
        StringBuffer val = new StringBuffer("Sample\tTime\tValue\n");
        // Only the first numSamples entries are listed; t and y are MAXSIZE long, so later entries
        // are not shown.
        for (int i = 0; i < part.numSamples; i++)
            val.append((i + 1) + "\t" + part.t[i] + "\t" + part.y[i] + "\n");
        valuesTxt.setText(val.toString());
    }

    public boolean action(Event evt, Object arg) {
        if (arg.equals("Update")) {
            // showValues reads the part's arrays, so it runs after editSignal to list the values
            // editSignal leaves there.
            owner.editSignal();
            showValues();
        } else if (arg.equals("Close")) {
            dispose();
        } else
            return super.action(evt, arg);
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }
}
