/*
 * Closes the schedule dialog through dispose without adding any schedule.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScheduleCancelListener implements ActionListener {

    private ScheduleDialog dialog;

    ScheduleCancelListener(ScheduleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }
}
