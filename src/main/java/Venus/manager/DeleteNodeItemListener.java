/*
 * On every action event, calls deleteNode with null on the ManagerUI given at construction; the
 * event is unused.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteNodeItemListener implements ActionListener {

    private ManagerUI ui;

    DeleteNodeItemListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.deleteNode(null);
    }
}
