/*
 * On every action event, calls saveTree on the stored view; the event object is never read.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveTreeItemListener implements ActionListener {

    private ManagerUI view;

    SaveTreeItemListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        view.saveTree();
    }
}
