package app.gauge;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.swingx.painter.Painter;

/**
 * Paints the LED and its border according to its on state, level and
 * alarm flag, then its text and a shine.
 */
final class LedPainter implements Painter {

    private LedLabel led;

    /**
     * Creates a painter for the given LED.
     * @param led associated LED
     */
    LedPainter(LedLabel led) {
        this.led = led;
    }

    @Override
    public final void paint(Graphics2D g, Object component, int width, int height) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // Default LED color
        Color color = new Color(0xF08080FF, true);

        // Levels 1 and 2 give yellow and red. Level 3 and any other level keep the default colour.
        if (led.on) {

            // Paint led and its border according to its level.
            switch (led.level) {

                case 1:
                    color = Color.YELLOW;
                    break;

                case 2:
                    color = Color.RED;
                    break;

                case 3:
                    color = new Color(0xF08080FF, true);
                    break;

                default:
                    // nothing to do here
                    break;
            }

        } else {// LED is off: transparent color
            // No drawing follows on this path, so an LED that is off paints nothing.
            g.setColor(new Color(0x00000000, true));
        }

        if (led.on) {

            // An alarm overrides the level colour.
            if (led.alarmed) {
                color = Color.RED;
            }

            // paints LED border
            g.setColor(color.darker());
            // width - 1 and height - 1 keep the border inside the component, and the fill below is
            // inset 1 px.
            g.drawRoundRect(0, 0, width - 1, height - 1, 20, 20);

            // Paint LED
            g.setPaint(new GradientPaint(0, 0, color.darker(), 0, height, color));
            g.fillRoundRect(1, 1, width - 2, height - 2, 20, 20);

            g.setColor(color);
            g.setFont(new Font("Dialog", Font.BOLD, 25));
            // Text baseline is fixed at (10, 30) whatever the component size.
            g.drawString(led.getText(), 10, 30);
            // Shine: white fading to fully transparent over the top 20 px.
            g.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, 20, new Color(0x00ffffff, true)));
            g.fillRoundRect(3, 3, width - 6, height - 2, 20, 20);

        }

    }

}
