/*
 * Handles presses on a StatusIndicator. For any index other than 0, a press flips the indicator's
 * active flag. The owning dialog's collectBits then runs and the indicator repaints in its new
 * colour. The other mouse events do nothing.
 */
package app.dalvimex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class IndicatorMouseListener implements MouseListener {
  private int index;
  private StatusIndicator indicator;
  
  IndicatorMouseListener(StatusIndicator indicator, ShutdownDialog dialog, int index) { this.indicator = indicator; this.index = index; }
  
  @Override
  public final void mousePressed(MouseEvent event) {
    if (this.index != 0) {
      this.indicator.active = !this.indicator.active;
    }
    this.indicator.owner.collectBits();
    this.indicator.repaint();
  }
  
  @Override
  public final void mouseReleased(MouseEvent event) {}
  
  @Override
  public final void mouseClicked(MouseEvent event) {}
  
  @Override
  public final void mouseExited(MouseEvent event) {}
  
  @Override
  public final void mouseEntered(MouseEvent event) {}
}
