package app.dalvimex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class IndicatorMouseListener implements MouseListener {
  private int index;
  private StatusIndicator indicator;
  
  IndicatorMouseListener(StatusIndicator paramStatusIndicator, ShutdownDialog paramShutdownDialog, int paramInt) { this.indicator = paramStatusIndicator; this.index = paramInt; }
  
  @Override
  public final void mousePressed(MouseEvent paramMouseEvent) {
    if (this.index != 0) {
      this.indicator.active = !this.indicator.active;
    }
    this.indicator.owner.collectBits();
    this.indicator.repaint();
  }
  
  @Override
  public final void mouseReleased(MouseEvent paramMouseEvent) {}
  
  @Override
  public final void mouseClicked(MouseEvent paramMouseEvent) {}
  
  @Override
  public final void mouseExited(MouseEvent paramMouseEvent) {}
  
  @Override
  public final void mouseEntered(MouseEvent paramMouseEvent) {}
}
