package app.guard.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterKeyListener implements KeyListener {
    private PasswordDialog dialog;

    /**
     * Constructs a new <code>EnterKeyListener</code> with the given dialog as 
     * an owner.
     */
    EnterKeyListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyReleased(KeyEvent e) {
    }

    // ENTER key typed
    public final void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            dialog.signalDone();
        }
    }

    public final void keyPressed(KeyEvent e) {
    }
}
