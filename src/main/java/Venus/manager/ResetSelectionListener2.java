package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSelectionListener2 implements ActionListener {

    private ManagerUI ui;

    ResetSelectionListener2(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.ui.deleteNode(null);
    }
}
