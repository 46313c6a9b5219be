/*
 * Calls saveTree on the ManagerUI given at construction whenever an action event arrives; the
 * event itself is unused.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveTreeButtonListener implements ActionListener {

    private ManagerUI ui;

    SaveTreeButtonListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.saveTree();
    }
}
