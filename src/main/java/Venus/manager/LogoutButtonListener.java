/*
 * Calls the static ManagerUI.switchUser with the view given at construction on each action event;
 * the event is ignored.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogoutButtonListener implements ActionListener {

    private ManagerUI view;

    LogoutButtonListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ManagerUI.switchUser(view);
    }
}
