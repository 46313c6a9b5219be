/*
 * Previews a color's alpha as a bar: the filled width grows with the alpha value and shades from
 * white to the color, the rest shows the background, and the number is drawn in the middle.
 */
package app.eventlog.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

final class AlphaPreviewLabel extends JLabel{
    final public void paint( Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(new GradientPaint(0.0f,0.0f, Color.WHITE, getWidth()*alpha/200,getWidth()*alpha/200,color));
        // Integer arithmetic: a width of 200 and alpha of 50 fill 100 pixels, with the gradient
        // reaching full color at x=50.
        g2.fillRect(0,0, getWidth()*alpha/100, getHeight());
        if (alpha!=255)
        {
            g2.setColor(getBackground());
            g2.fillRect(getWidth()*alpha/100,0,getWidth(),getHeight());
        }
        g2.setColor(Color.WHITE);
        g2.drawString(""+alpha+" %",getWidth()/2,getHeight()/2);
    }
    private Color color;
    private int alpha;

    AlphaPreviewLabel(Color color)
    {
        this.alpha = color.getAlpha();
        // Color(int) ignores the alpha bits, so the painted color is opaque and alpha lives only
        // in its own field.
        this.color = new Color(color.getRGB());
    }

};
