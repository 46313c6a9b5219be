/*
 * On each action event, calls the static ManagerUI.openTree with the stored view; the event object
 * is not used.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenTreeItemListener implements ActionListener {

    private ManagerUI view;

    OpenTreeItemListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ManagerUI.openTree(view);
    }
}
