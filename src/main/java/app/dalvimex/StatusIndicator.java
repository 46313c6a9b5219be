/*
 * Paints a clickable square whose colour comes from its state: grey for 0, green for 1 and light
 * blue for 2, or white while active. The owning dialog's icon is drawn over it at 24 by 16 pixels.
 * Any other state leaves the colour unset.
 */
package app.dalvimex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

final class StatusIndicator extends JComponent {
  boolean active = false;
  
  private Color color;
  
  final ShutdownDialog owner;
  
  StatusIndicator(ShutdownDialog dialog, int state) {
    this.owner = dialog;
    switch (state) {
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
    addMouseListener(new IndicatorMouseListener(this, dialog, state));
  }
  
  @Override
  public final void paint(Graphics g) {
    if (this.active) {
      g.setColor(Color.white);
    } else {
      g.setColor(this.color);
    } 
    g.fillRect(0, 0, getWidth(), getHeight());
    g.drawImage(this.owner.icon, 0, 0, 24, 16, this);
  }
}
