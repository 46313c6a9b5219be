package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActOnSelectionListener implements ActionListener {

    private ManagerUI ui;

    ActOnSelectionListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.addFolder(this.ui.getSelectedNode());
    }
}
