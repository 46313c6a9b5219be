/*
 * Starts a recording of the selected node after the user confirms overwriting the log. The user
 * needs the execOn permission. The interval comes from the node, and the panel's buttons are set
 * to the recording state.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import Venus.UpsController;

final class RecordListener implements ActionListener
{
  RecordListener(MeasurementPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    if (ManagerUI.currentUser.execOn) {
      // With no node polled yet there is nothing to record, as toggleLogging finds too.
      if (UpsController.getSelectedNode() == null) return;
      // Only OK proceeds, while Cancel or closing leaves everything unchanged.
      if (JOptionPane.showConfirmDialog(this.panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("rewritelog"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
        // A node on the default interval logs every 10; otherwise the node's own logInterval is
        // passed to toggleLogging.
        if (UpsController.getSelectedNode().usesDefaultInterval()) {
          UpsController.toggleLogging(true, this.panel.statusLabel, 10, false);
        }
        else {
          UpsController.toggleLogging(true, this.panel.statusLabel, UpsController.getSelectedNode().logInterval, false);
        }
        // Swapping the buttons allows only stop until onRecordingStopped re-enables record.
        this.panel.stopButton.setEnabled(true);
        this.panel.recordButton.setEnabled(false);
      }
    } else {
    	JOptionPane.showMessageDialog(this.panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }
  
  private MeasurementPanel panel;
}
