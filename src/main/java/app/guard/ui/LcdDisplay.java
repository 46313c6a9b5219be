/*
 * Draws a 111 by 54 LCD-style panel showing a remaining-time readout and a charge bar with
 * percentage text. Callers set the values through setPercent and setSeconds, which also pick the
 * colors. Neither setter calls repaint, so new values appear on the next paint. The fonts come
 * from a TrueType file loaded once and shared by all instances.
 */
package app.guard.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.FileInputStream;

import javax.swing.JComponent;

public final class LcdDisplay extends JComponent  {

    private int percent = 100;
    private static Font percentFont;
    private String timeText = "--:--";
    private Color timeColor = Color.GREEN;
    private Color barColor = Color.GREEN;
    private static Font baseFont;
    private static Font timeFont;

    /**
     * lcd.ttf is opened relative to the working directory; on any failure the stack trace is
     * printed and the three fonts stay null.
     */
    static
    {
        try {
            baseFont = Font.createFont(
                Font.TRUETYPE_FONT, new FileInputStream("lcd.ttf"));
            timeFont = baseFont.deriveFont(Font.PLAIN, 30f);
            percentFont = timeFont.deriveFont(Font.PLAIN, 16f);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LcdDisplay() {
        percent = 100;
        setPreferredSize(new Dimension(111, 54));
    }

    /**
     * Values above 10 give a green bar, and 10 or below give a red bar.
     */
    public final void setPercent(int percent)
    {
        if (percent > 10)
            barColor = Color.GREEN;
        else
            barColor = Color.RED;
        this.percent = percent;
    }

    /**
     * The readout is hours:minutes built from sec/60, and its color depends on that minute count:
     * 3 or more is green, 1 to 2 is yellow, and 0 is red.
     */
    public final void setSeconds(int sec)
    {
        // 65534 is special-cased: it shows ">1092" and skips the formatting below, while mins
        // still drives the color.
        if (sec == 65534) timeText = ">1092";
        int mins = sec / 60;

        if (mins >= 3)
            timeColor = Color.green;
        else if (mins > 0)
            timeColor = Color.yellow;
        else
            timeColor = Color.red;

        // Example: sec 3725 gives mins 62, so the text is "01:02" in green.
        if (sec != 65534)
            timeText = ((mins/60 < 10)?"0":"") + mins/60 + ":" + ((mins%60 < 10)?"0":"") + mins%60;
    }

    @Override
    public final void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setPaint(new GradientPaint(0, 0, Color.BLACK, 0, 30, new Color(75, 75, 75)));

        g2d.fillRoundRect(0, 0, 111, 54, 10, 10);

        g2d.setColor(barColor.darker());
        // The bar has 30 lines spaced 2 pixels apart; percent/3 of them are drawn bright and the
        // rest darker. For example, 50 percent gives 16 bright lines and 14 dark ones, and 100
        // percent gives all 30 bright.
        for (int i = percent/3; i  < 30; i++)
        {
            g2d.drawLine(5 + 2*i, 30, 5 + 2*i, 50);
        }

        g2d.setColor(barColor);
        for (int i = 0; i  < percent/3; i++)
        {
            g2d.drawLine(5 + 2*i, 30, 5 + 2*i, 50);
        }

        g2d.setFont(percentFont);

        g2d.drawString(percent + "%", 72, 45);

        g2d.setFont(timeFont);
        g2d.setColor(timeColor);
        int textWidth = g2d.getFontMetrics().stringWidth(timeText);
        // The readout is centered horizontally from its measured width, with its baseline at y 25.
        g2d.drawString(timeText, (111 - textWidth)/2, 25);

        super.paint(g);
    }
}
