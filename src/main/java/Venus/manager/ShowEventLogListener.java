/*
 * Opens a non-modal 800 by 600 dialog, owned by the manager window and centered on screen, that
 * shows a new EventLogPanel inside the window's shared dataScroll pane.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import app.eventlog.ui.EventLogPanel;

final class ShowEventLogListener implements ActionListener {

    private ManagerUI ui;

    ShowEventLogListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        JDialog f = new JDialog(this.ui);
        // the rows event.log holds now, not those it held at the start
        this.ui.dataScroll.setViewportView(new EventLogPanel());
        // Swing lets a component have only one parent, so adding dataScroll here takes it out of
        // whatever container held it before.
        f.add(this.ui.dataScroll);
        f.setSize(800, 600);
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
}
