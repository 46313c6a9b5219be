package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveListener implements ActionListener {

    private ManagerUI ui;

    RemoveListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        ManagerUI.removeSelected(this.ui);
    }
}
