package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.eventlog.ui.FolderPanel;

final class ClearNodeListener implements ActionListener {

    private ManagerUI ui;

    ClearNodeListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ui.openEditor((FolderPanel) null);
    }
}
