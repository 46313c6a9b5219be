package Venus.manager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.asn1.ManagerScheduler;

final class TabChangeListener implements ChangeListener {

    private ManagerUI ui;

    TabChangeListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void stateChanged(ChangeEvent ev) {
        if (this.ui.tabs.getSelectedComponent() instanceof BarPanel) {
            ((ManagerScheduler) null).requestFlush();
            return;
        }
    }
}
