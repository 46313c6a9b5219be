/*
 * Calls the static ManagerUI.openTree with the ManagerUI given at construction on each action
 * event, ignoring the event.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenTreeButtonListener implements ActionListener {

    private ManagerUI ui;

    OpenTreeButtonListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ManagerUI.openTree(this.ui);
    }
}
