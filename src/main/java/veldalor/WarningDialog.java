package veldalor;

import java.awt.Frame;

/**
* Pops up a Warning Dialog showing the given message: an ErrorDialog headed "WARNING!".
*/
class WarningDialog extends ErrorDialog {

    public WarningDialog(Frame frame, String title, boolean exclusive, String message) {
        // Same dialog as ErrorDialog; only the heading text differs.
        super(frame, title, exclusive, "WARNING!", message);
    }
}
