/*
 * Asks the controller's scheduler for a flush whenever the newly selected tab is a bar panel;
 * switching to any other tab does nothing.
 */
package Venus.manager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import Venus.UpsController;

final class TabChangeListener implements ChangeListener {

    private ManagerUI ui;

    TabChangeListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void stateChanged(ChangeEvent ev) {
        if (this.ui.tabs.getSelectedComponent() instanceof BarPanel) {
            UpsController.scheduler.requestFlush();
            return;
        }
    }
}
