/*
 * Calls openEditor with null on the stored ManagerUI for every action event; the event is not
 * read.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDeviceItemListener implements ActionListener {

    private ManagerUI ui;

    NewDeviceItemListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ui.openEditor(null);
    }
}
