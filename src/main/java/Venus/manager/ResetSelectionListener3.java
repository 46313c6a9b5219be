package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSelectionListener3 implements ActionListener {

    private ManagerUI ui;

    ResetSelectionListener3(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ui.deleteNode(null);
    }
}
