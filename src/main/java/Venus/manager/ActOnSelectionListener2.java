package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActOnSelectionListener2 implements ActionListener {

    private ManagerUI ui;

    ActOnSelectionListener2(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.addFolder(this.ui.getSelectedNode());
    }
}
