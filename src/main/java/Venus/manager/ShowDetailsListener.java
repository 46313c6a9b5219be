/*
 * Opens the device edit dialog filled with the selected node's details, centered on the screen
 * because no relative component is given.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDetailsListener implements ActionListener {

    private ManagerUI ui;

    ShowDetailsListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        DeviceEditDialog dialog = new DeviceEditDialog(this.ui, true);
        dialog.showDevice(this.ui.getSelectedNode());
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
