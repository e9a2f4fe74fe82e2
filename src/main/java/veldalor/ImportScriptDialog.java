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
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* The counterpart of ExportScriptDialog: the user pastes a "script code" (the applet code or the
* whole HTML page) and Import rebuilds that J-DSP simulation in the editor, through the same
* JDsp.scriptInit the applet uses for its page params.
*/
class ImportScriptDialog extends Dialog {

    /**
     * One <param name="K" value="V"> tag; V runs to the last "> of its line, so it is kept
     * exactly as written.
     */
    static final Pattern PARAM = Pattern.compile(
        "<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"(.*)\"\\s*>", Pattern.CASE_INSENSITIVE);

    Frame frame;
    JDsp jd;
    TextArea textArea;

    String[] ImportHelp = {
        "Imports a J-DSP simulation from a J-DSP script code.","",
        "Paste the script code made by File > Export as Script...",
        "(the applet code or the whole HTML page) into the text area",
        "and press Import. The current simulation is replaced by",
        "the one of the script."
    };

    public ImportScriptDialog(EditorFrame f, JDsp java_dsp, String title, boolean exclusive, GraphPanel gp) {
        // Always created modeless, as ExportScriptDialog: a modal one would block the Help
        // dialog and the block dialogs the script opens.
        super(f, title, false);
        // Kept as the owner of the Help and error dialogs.
        frame = f;
        jd = java_dsp;

        Panel toppanel = new Panel();
        toppanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        toppanel.add(new Label("Paste the script code here: "));

        Panel textpanel = new Panel();
        textpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        textArea = new TextArea(30,60);
        textpanel.add(textArea);

        Panel p1 = new Panel();
        p1.setLayout(new BorderLayout());
        p1.add("North", toppanel);
        p1.add("South", textpanel);

        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Import"));
        okp.add(new Button("Close"));
        okp.add(new Button("Help"));

        setLayout(new BorderLayout());
        add("North", p1);
        add("South", okp);
        pack();
        setResizable(false);
    }

    public boolean action(Event e, Object arg) {
        if (arg.equals("Import")) importScript();
        else if (arg.equals("Close")) dispose();
        else if (arg.equals("Help")) new HelpDialog("Import from Script","Import from Script",ImportHelp, frame).show();
        else return super.action(e, arg);
        return true;
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        } else return super.handleEvent(evt);
    }

    /**
     * The params are served as getParameter would serve them: numCommand gives the count, and
     * commands 0 to count-1 are looked up by name. scriptInit parses them all before its
     * scripts_init clears the diagram, so a command it cannot read throws while the diagram is
     * still untouched.
     */
    private void importScript() {
        HashMap<String,String> params = new HashMap<String,String>();
        Matcher m = PARAM.matcher(textArea.getText());
        while (m.find()) params.put(m.group(1), m.group(2));

        int n = 0;
        try {
            // A missing or non-numeric numCommand leaves n at 0 and gives the error below.
            if (params.get("numCommand") != null) n = Integer.parseInt(params.get("numCommand"));
        } catch (NumberFormatException ex) {
        }
        if (n <= 0) {
            new ErrorDialog(frame, "Error", true, "No script command found!").show();
            return;
        }
        String[] command = new String[n];
        // A command number that is absent from the text is stored as null.
        for (int i = 0; i < n; i++) command[i] = params.get("" + i);

        jd.scriptFromWindow = true;
        jd.lenCommand = n;
        jd.param = command;
        // scriptInit counts on from these, so they start again from zero for each import.
        jd.countP = 0;
        jd.countC = 0;
        jd.countO = 0;
        jd.countH = 0;
        jd.countParam = 0;
        jd.helpboolean = false;
        try {
            // Only RuntimeException is caught. On that path the dialog stays open with its text,
            // so the script can be edited and imported again.
            jd.scriptInit();
        } catch (RuntimeException ex) {
            new ErrorDialog(frame, "Error", true, "The script could not be read!").show();
            return;
        }
        // Closed only after a successful import.
        dispose();
    }
}
