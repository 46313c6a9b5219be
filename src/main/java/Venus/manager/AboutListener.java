/*
 * Counts the devices in the full tree model when the About item fires, then opens the about window
 * with that count and the brand name.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import app.eventlog.ui.AboutFrame;
import app.ui.MonitorFrame;

final class AboutListener implements ActionListener {

    private ManagerUI ui;

    AboutListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int count = 0;
        Enumeration i = ((DeviceNode) ManagerUI.selectionManager.fullModel.getRoot()).preorderEnumeration();
        while (i.hasMoreElements()) {
            DeviceNode node = (DeviceNode) i.nextElement();
            // Dummy nodes are skipped; every other node met in the preorder walk from the root,
            // the root included, adds one to the count.
            if (node.isDummy()) {
                continue;
            }
            ++count;
        }
        AboutFrame about = new AboutFrame(MonitorFrame.brand, ui, "5.0.0", count);
        about.setVisible(true);
    }
}
