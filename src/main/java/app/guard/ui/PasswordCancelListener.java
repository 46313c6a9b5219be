package app.guard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordCancelListener implements ActionListener {

    /**
     * Constructs a new <code>PasswordCancelListener</code> with the given dialog as an owner.
     */
    PasswordCancelListener(PasswordDialog dialog) {

    }

    /**
     * Invoked when an action occurs.
     */
    public final void actionPerformed(ActionEvent e) {
        PasswordDialog.done = true;
    }
}
