/*
 * Reselects the tree, stops polling and then hides the progress panel, all through the panel's
 * managerUi.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopButtonListener implements ActionListener {

    private ProgressPanel panel;

    StopButtonListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.managerUi.reselectTree();
        panel.managerUi.stopPolling();
        panel.setVisible(false);
    }
}
