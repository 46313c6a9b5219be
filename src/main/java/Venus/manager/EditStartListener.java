/*
 * Starts in-place renaming of the tree node whose path was recorded in the UI by the last mouse
 * press on the tree.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditStartListener implements ActionListener {

    private ManagerUI ui;

    EditStartListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.tree.startEditingAtPath(this.ui.selectedPath);
    }
}
