package veldalor;

/**
* Non-modal help of a demo script: shows the script's '*' lines without the leading '*'.
*/
class DemoHelpDialog extends HelpDialog {

    public DemoHelpDialog(GraphPanel gp, String[] lines, EditorFrame frame) {
        super("Demo Help", null, stripStars(lines), frame);
    }

    private static String[] stripStars(String[] lines) {
        String[] text = new String[lines.length];
        // Drops the first character, the '*'. An empty line throws.
        for (int i = 0; i < lines.length; i++) text[i] = lines[i].substring(1);
        return text;
    }
}
