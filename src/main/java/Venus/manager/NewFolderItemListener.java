/*
 * Asks the ManagerUI given at construction for its selected node and hands that node to its
 * addFolder on every action event.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewFolderItemListener implements ActionListener {

    private ManagerUI ui;

    NewFolderItemListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.addFolder(this.ui.getSelectedNode());
    }
}
