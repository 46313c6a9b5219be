/*
 * Passes each action event it receives, unchanged, to addButtonActionPerformed on the manager
 * supplied at construction, keeping no other state.
 */
package talbeno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddButtonListener implements ActionListener {
    private TalbenoManager200 manager;

    AddButtonListener(TalbenoManager200 manager) {
        this.manager=manager;
    }

    public final void actionPerformed(ActionEvent event) {
        manager.addButtonActionPerformed(event);
    }
}
