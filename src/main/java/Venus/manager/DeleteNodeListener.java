/*
 * Calls deleteNode with null on the stored ManagerUI for every action event, without reading the
 * event.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteNodeListener implements ActionListener {

    private ManagerUI ui;

    DeleteNodeListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.deleteNode(null);
    }
}
