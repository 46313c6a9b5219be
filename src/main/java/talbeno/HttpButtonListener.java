/*
 * Passes every action event it receives, unchanged, to the manager's httpButtonActionPerformed,
 * and keeps no state besides that manager.
 */
package talbeno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HttpButtonListener implements ActionListener {
    private TalbenoManager200 manager;

    HttpButtonListener(TalbenoManager200 manager) {
        this.manager=manager;
    }

    public final void actionPerformed(ActionEvent event) {
        manager.httpButtonActionPerformed(event);
    }
}
