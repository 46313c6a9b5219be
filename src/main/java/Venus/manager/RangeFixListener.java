/*
 * Re-syncs the slider when the fixed-range radio is chosen, which enables it while that radio is
 * selected.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RangeFixListener implements ActionListener
{
  RangeFixListener(MeasurementPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.updateRangeSlider();
  }
  
  private MeasurementPanel panel;
}
