package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.eventlog.ui.FolderPanel;

final class NewDeviceItemListener implements ActionListener {

    private ManagerUI ui;

    NewDeviceItemListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ui.openEditor((FolderPanel) null);
    }
}
