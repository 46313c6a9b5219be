/*
 * Calls deleteNode with a null argument on the stored ManagerUI for every action event, ignoring
 * the event.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteNodeButtonListener implements ActionListener {

    private ManagerUI ui;

    DeleteNodeButtonListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ui.deleteNode(null);
    }
}
