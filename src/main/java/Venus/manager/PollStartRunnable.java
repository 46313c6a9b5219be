package Venus.manager;

import app.guard.ui.PasswordDialog;

final class PollStartRunnable implements Runnable {

    private IrmsPanel panel;

    PollStartRunnable(IrmsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        IrmsPanel thisPanel = panel;
        IrmsPanel.selectedHost = PasswordDialog.askPassword(null);
        thisPanel.unlock();
        if (thisPanel.pollThread != null
                && thisPanel.pollThread.isAlive()) {
            thisPanel.pollThread.interrupt();
        }
        thisPanel.pollThread = new Thread(new PollDelayRunnable(thisPanel));
        thisPanel.pollThread.start();
    }
}
