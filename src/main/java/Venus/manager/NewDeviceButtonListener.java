/*
 * Calls openEditor on the stored view with a null FolderPanel on each action event; the typed
 * local variable fixes that parameter type for the null.
 */
package Venus.manager;

import app.eventlog.ui.FolderPanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDeviceButtonListener implements ActionListener {

    private ManagerUI view;

    NewDeviceButtonListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        FolderPanel folderPanel = null;
        view.openEditor(folderPanel);
    }
}
