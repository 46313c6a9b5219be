/*
 * Passes every action event it receives, unchanged, to the manager's
 * loadFirmwareButtonActionPerformed, and keeps no state besides that manager.
 */
package talbeno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadFirmwareButtonListener implements ActionListener {
    private TalbenoManager200 manager;

    LoadFirmwareButtonListener(TalbenoManager200 manager) {
        this.manager=manager;
    }

    public final void actionPerformed(ActionEvent event) {
        manager.loadFirmwareButtonActionPerformed(event);
    }
}
