package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSelectionListener implements ActionListener {

    private ManagerUI ui;

    ResetSelectionListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.deleteNode(null);
    }
}
