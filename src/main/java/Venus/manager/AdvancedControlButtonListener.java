/*
 * Opens the advanced control dialog, but only for a user whose snmpOn flag is set, and only after
 * that user confirms with OK.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class AdvancedControlButtonListener implements ActionListener {

    private ManagerUI ui;

    AdvancedControlButtonListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        if (!ManagerUI.currentUser.snmpOn) {
            this.ui.showDenied();
            return;
        }
        // Choosing Cancel or closing the prompt returns without building the dialog.
        if ((JOptionPane.showConfirmDialog(this.ui, ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance2"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.OK_OPTION) {
            return;
        }
        AdvancedControlDialog dialog = new AdvancedControlDialog(null);
        dialog.setVisible(true);
    }
}
