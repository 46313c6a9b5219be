/*
 * Passes the ManagerUI given at construction to the static ManagerUI.editSelected on each action
 * event; the event is unused.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditButtonListener implements ActionListener {

    private ManagerUI ui;

    EditButtonListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ManagerUI.editSelected(this.ui);
    }
}
