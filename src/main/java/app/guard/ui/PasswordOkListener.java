package app.guard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordOkListener implements ActionListener {
    /**
     * Constructs a new <code>PasswordOkListener</code> with the given dialog as 
     * an owner.
     */
    PasswordOkListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     */
    public final void actionPerformed(ActionEvent e) {
        dialog.signalDone();
    }

    /** The dialog to which the listener is attached. */
    private PasswordDialog dialog;
}
