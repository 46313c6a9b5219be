/*
 * Opens a new schedule dialog bound to this list panel each time the add button fires, so entries
 * from an earlier dialog never carry over.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddScheduleListener implements ActionListener {

    private DeviceListPanel panel;

    AddScheduleListener(DeviceListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        ScheduleDialog scheduleDialog = new ScheduleDialog(panel);
        scheduleDialog.show();
    }
}
