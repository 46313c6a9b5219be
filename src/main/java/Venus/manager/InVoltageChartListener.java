/*
 * Opens the panel's input-voltage chart window when its button is clicked, but only if the current
 * user's popupOn flag is set; any other user gets a localized error dialog instead.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.ui.window.WindowUtils;

final class InVoltageChartListener implements ActionListener
{
  InVoltageChartListener(MeasurementPanel paramMeasurementPanel)
  {
    this.panel = paramMeasurementPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent paramActionEvent) 
  {
    if (ManagerUI.currentUser.popupOn) {
      // The field is read at click time, so this shows whichever window setNode last built; pack
      // sizes it to its chart before it is centered and shown.
      this.panel.inVoltageChart.pack();
      WindowUtils.center(this.panel.inVoltageChart, 400, 200);
      this.panel.inVoltageChart.setVisible(true);
    } else {
      JOptionPane.showMessageDialog(this.panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }
  
  private MeasurementPanel panel;
}
