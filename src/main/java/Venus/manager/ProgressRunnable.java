/*
 * While the UI's busy flag stays set, copies its progress value into the progress panel every 20
 * ms, with the status text showing the node followed by the percent.
 */
package Venus.manager;

import java.util.logging.Level;
import java.util.logging.Logger;

final class ProgressRunnable implements Runnable {

    private ManagerUI ui;

    ProgressRunnable(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void run() {
        while (this.ui.busy) {
            this.ui.progressPanel.setProgress(this.ui.progress);
            this.ui.progressPanel.setStatus(this.ui.getSelectedNode() + "... " + this.ui.progress + "%");
            this.ui.repaint();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
                Logger.getLogger(ManagerUI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
