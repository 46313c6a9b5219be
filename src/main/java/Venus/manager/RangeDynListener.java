/*
 * Re-syncs the slider when the dynamic-range radio is chosen, which disables it while that radio
 * is selected.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RangeDynListener implements ActionListener
{
  RangeDynListener(MeasurementPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.updateRangeSlider();
  }
  private MeasurementPanel panel;
}
