package Venus.manager;

import app.ui.MonitorFrame;

final class RelockRunnable implements Runnable {

    private IrmsPanel panel;

    RelockRunnable(IrmsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(MonitorFrame.secureSnmpDelay * 1000);
        } catch (InterruptedException ex) {
            // a newer unlock ended this delay: its own timer locks the panel
            return;
        }
        this.panel.lock();
    }
}
