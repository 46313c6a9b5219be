package app.dalvimex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

final class StatusIndicator extends JComponent {
  boolean active = false;
  
  private Color color;
  
  final ShutdownDialog owner;
  
  StatusIndicator(ShutdownDialog paramShutdownDialog, int paramInt) {
    this.owner = paramShutdownDialog;
    switch (paramInt) {
      case 0:
        this.color = new Color(150, 150, 150);
        break;
      case 1:
        this.color = new Color(0, 240, 0);
        break;
      case 2:
        this.color = new Color(150, 150, 240);
        break;
    } 
    addMouseListener(new IndicatorMouseListener(this, paramShutdownDialog, paramInt));
  }
  
  @Override
  public final void paint(Graphics paramGraphics) {
    if (this.active) {
      paramGraphics.setColor(Color.white);
    } else {
      paramGraphics.setColor(this.color);
    } 
    paramGraphics.fillRect(0, 0, getWidth(), getHeight());
    paramGraphics.drawImage(this.owner.icon, 0, 0, 24, 16, this);
  }
}
