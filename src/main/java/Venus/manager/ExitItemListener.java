/*
 * Calls the static ManagerUI.exitApplication with the stored view on each action event; the event
 * object is not read.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitItemListener implements ActionListener {

    private ManagerUI view;

    ExitItemListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ManagerUI.exitApplication(view);
    }
}
