package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import Venus.UpsController;

/**
 * Starts logging for the selected node once the user confirms rewriting the log.
 */
final class RecordListener implements ActionListener
{
  RecordListener(MeasurementPanel paramMeasurementPanel)
  {
    this.panel = paramMeasurementPanel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent) {
    if (ManagerUI.currentUser.execOn) {
      // With no node polled yet there is nothing to record, as toggleLogging finds too.
      if (UpsController.getSelectedNode() == null) return;
      String str;
      // Options 2 and 3 are OK_CANCEL_OPTION and QUESTION_MESSAGE; only OK (0) proceeds, while
      // Cancel or closing leaves everything unchanged.
      if (JOptionPane.showConfirmDialog(this.panel, str = ResourceBundle.getBundle("i18n/ManagerBundle").getString("rewritelog"), "PowerNETGuard", 2, 3) == 0) {
        MeasurementPanel localmeasurementUI2 = this.panel;
        
        // Nodes on the default interval log every 10; others use their own logInterval.
        if (UpsController.getSelectedNode().usesDefaultInterval()) {
        	
          localmeasurementUI2 = this.panel;
          JLabel localObject1 = this.panel.statusLabel;
          localmeasurementUI2 = this.panel;
          UpsController.getSelectedNode();
          UpsController.toggleLogging(true, localObject1, 10, false);
        }
        else {
          localmeasurementUI2 = this.panel;
          JLabel localObject2 = this.panel.statusLabel;
          localmeasurementUI2 = this.panel;
          UpsController.toggleLogging(true, localObject2, UpsController.getSelectedNode().logInterval, false);
        }
        // Swapped so only Stop is usable while logging runs.
        this.panel.stopButton.setEnabled(true);
        this.panel.recordButton.setEnabled(false);
      }
    } else {
    	MeasurementPanel measurementUI2 = this.panel;
    	JOptionPane.showMessageDialog(measurementUI2, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", 0);
    }
  }
  
  private MeasurementPanel panel;
}
