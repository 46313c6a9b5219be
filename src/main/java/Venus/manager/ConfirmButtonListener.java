/*
 * Turns the schedule dialog's selected device, install date and month interval into a new schedule
 * on the owner panel, then closes the dialog.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

final class ConfirmButtonListener implements ActionListener {

    private DeviceListPanel owner;
    private ScheduleDialog dialog;

    ConfirmButtonListener(ScheduleDialog dialog, DeviceListPanel owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void actionPerformed(ActionEvent actionEvent) {
        // Date.getYear counts from 1900 and getMonth is zero-based like GregorianCalendar, so the
        // calendar keeps the day but drops the time of day.
        Date tempDate = (Date) dialog.installDateSpinner.getValue();
        owner.addDeviceSchedule(
                (DeviceNode)dialog.upsTypeCombo.getSelectedItem(),
                new GregorianCalendar(tempDate.getYear()+1900, tempDate.getMonth(), tempDate.getDate()),
                ((Integer) dialog.frequencySpinner.getValue()).intValue());
        dialog.dispose();
    }
}
