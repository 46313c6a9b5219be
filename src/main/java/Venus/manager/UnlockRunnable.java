/*
 * Asks for a password, stores it as the static write community shared by every IrmsPanel, unlocks
 * the panel, and replaces its poll thread with a fresh RelockRunnable thread.
 */
package Venus.manager;

import app.guard.ui.PasswordDialog;

final class UnlockRunnable implements Runnable {

    private IrmsPanel panel;

    UnlockRunnable(IrmsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        IrmsPanel thisPanel = panel;
        IrmsPanel.writeCommunity = PasswordDialog.askPassword(null);
        thisPanel.unlock();
        // The old thread is interrupted while a reference to it still exists, because the next
        // line overwrites pollThread.
        if (thisPanel.pollThread != null
                && thisPanel.pollThread.isAlive()) {
            thisPanel.pollThread.interrupt();
        }
        thisPanel.pollThread = new Thread(new RelockRunnable(thisPanel));
        thisPanel.pollThread.start();
    }
}
