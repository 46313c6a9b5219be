package Venus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

class PowerNETApplet$MyLayerUI extends AbstractLayerUI
{
  private int spinFrame = 0;
  private PowerNETApplet applet;

  PowerNETApplet$MyLayerUI(PowerNETApplet applet)
  {
    this.applet = applet;
  }

  @Override
  protected void paintLayer(Graphics2D g2, JXLayer layer)
  {
    int width = layer.getWidth();
    int height = layer.getHeight();
    if (this.applet.loading) {
      String loadingString = "Loading... " + this.applet.progress + "%";
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      if (this.applet.failed) {
        g2.drawString("Failed", width / 2 - 30, height / 4 * 3);
        g2.setColor(new Color(128, 128, 255));
        g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
        g2.setStroke(new BasicStroke(5.0F));
        g2.setColor(Color.WHITE);
        g2.drawArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
        g2.drawLine(width / 2 - 20, height / 2 - 20, width / 2 + 20, height / 2 + 20);
        g2.drawLine(width / 2 - 20, height / 2 + 20, width / 2 + 20, height / 2 - 20);
      }
      else {
        g2.setColor(Color.GRAY);
        g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
        g2.setColor(Color.GREEN);
        g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 90,
                   (int)(-this.applet.progress * 3.6D));
        g2.setStroke(new BasicStroke(5.0F, 0, 2, 0.5F, new float[] { 5.0F * 3.1415927F, 5.0F * 3.1415927F }, 3.1415927F * this.spinFrame));

        if (PowerNETApplet.attempts > 0) {
          loadingString = "Attempt " + PowerNETApplet.attempts + " of 3";
          int blue = 128 + PowerNETApplet.attempts * 127 / 3;
          g2.setColor(new Color(128, 128, blue));
          g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
        }
        g2.setColor(Color.WHITE);
        g2.drawArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
        try {
          Thread.sleep(20L);
        }
        catch (InterruptedException localInterruptedException1) {
        }
        this.spinFrame = (1 + this.spinFrame);
        this.spinFrame %= 10;
        g2.setColor(Color.BLACK);
        g2.drawString(loadingString, width / 2 - 30, height / 4 * 3);
      }
    }
    else
      super.paintLayer(g2, layer);
  }
}
