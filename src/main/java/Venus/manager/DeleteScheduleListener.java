package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteScheduleListener implements ActionListener {

    private DeviceListPanel panel;

    DeleteScheduleListener(DeviceListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int selectedRow = panel.deviceTable.getSelectedRow();
        // nothing to delete when no row is selected
        if (selectedRow >= 0) {
            // The table row is one of the records shown, which need not be all of them.
            MaintenanceTableModel.records.remove(panel.deviceModel.shownRecords().elementAt(selectedRow));
            // Refreshes the table the same way DeviceListPanel does after its own changes.
            panel.addDevice(panel.deviceModel.selectedNode);
        }
    }
}
