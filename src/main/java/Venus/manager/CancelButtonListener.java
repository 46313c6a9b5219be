package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

    private ScheduleDialog dialog;

    CancelButtonListener(ScheduleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Closes the dialog without passing anything to the device list.
        dialog.dispose();
    }
}
