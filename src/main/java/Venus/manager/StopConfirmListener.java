/*
 * For users whose execOn flag is set, stops logging after an OK confirmation, then re-enables the
 * record button and disables the stop button; other users see the "youdont" error dialog.
 */
package Venus.manager;

import Venus.UpsController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class StopConfirmListener implements ActionListener {

    private MeasurementPanel panel;

    StopConfirmListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ManagerUI.currentUser.execOn) {
            ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
            int confirm = JOptionPane.showConfirmDialog(panel, bundle.getString("suretostop"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Cancel or closing the dialog leaves logging and both buttons as they are.
            if (confirm == JOptionPane.OK_OPTION) {
                UpsController.toggleLogging(false, null, 0, false);
                panel.recordButton.setEnabled(true);
                panel.stopButton.setEnabled(false);
            }
            return;
        }
        ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
        JOptionPane.showMessageDialog(panel, bundle.getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
}
