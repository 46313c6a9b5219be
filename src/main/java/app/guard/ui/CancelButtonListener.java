package app.guard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

    /**
     * Constructs a new <code>CancelButtonListener</code> with the given dialog as an owner.
     */
    CancelButtonListener(PasswordDialog dialog) {

    }

    /**
     * Invoked when an action occurs.
     */
    public final void actionPerformed(ActionEvent e) {
        PasswordDialog.done = true;
    }
}
