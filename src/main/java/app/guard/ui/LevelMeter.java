package app.guard.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Horizontal bar meter. The scale runs from the left label's value to the right label's value;
 * the four ascending limits split it into zones: red below the first, yellow up to the second,
 * green up to the third, yellow up to the fourth and red above. Mode 0 shows one value with its
 * text as a headline; mode 1 shows three values, each with a numbered marker and a line of text.
 */
public final class LevelMeter extends JPanel {

    private String leftText = "";
    private String rightText = "";
    private int minimum = 0;
    private int maximum = 100;
    private int[] limits = { 0, 0, 100, 100 };
    private int mode = 0;
    private String[] texts = { "", "", "" };
    private int[] values = { 0, 0, 0 };
    private boolean hasValue = false;

    private static final Color RED = new Color(220, 40, 40);
    private static final Color YELLOW = new Color(240, 210, 40);
    private static final Color GREEN = new Color(60, 190, 60);

    public LevelMeter() {
        super();
    }

    public final void setLeftLabel(String text, int value) {
        leftText = text;
        minimum = value;
        repaint();
    }

    public final void setRightLabel(String text, int value) {
        rightText = text;
        maximum = value;
        repaint();
    }

    public final void setLimits(int lowAlarm, int lowWarning, int highWarning, int highAlarm) {
        limits = new int[] { lowAlarm, lowWarning, highWarning, highAlarm };
        repaint();
    }

    /** 0: one headline; 1: three lines. */
    public final void setMode(int mode) {
        this.mode = mode;
        repaint();
    }

    public final void setHeadline(String text, int value) {
        texts[0] = text;
        values[0] = value;
        hasValue = true;
        repaint();
    }

    public final void setLines(String text1, String text2, String text3, int value1, int value2, int value3) {
        texts = new String[] { text1, text2, text3 };
        values = new int[] { value1, value2, value3 };
        hasValue = true;
        repaint();
    }

    /** x of a scale value; values outside the scale stay at its ends. */
    private int xOf(int value, int left, int width) {
        if (maximum == minimum)
            return left;
        int v = Math.max(minimum, Math.min(maximum, value));
        return left + (int) ((long) (v - minimum) * width / (maximum - minimum));
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int left = 10;
        int width = getWidth() - 20;
        int barTop = getHeight() / 2 - 4;
        int barHeight = 14;
        if (width <= 0)
            return;

        // zones, from the scale start to its end
        int[] edges = { minimum, limits[0], limits[1], limits[2], limits[3], maximum };
        Color[] colors = { RED, YELLOW, GREEN, YELLOW, RED };
        for (int i = 0; i < colors.length; i++) {
            int x1 = xOf(edges[i], left, width);
            int x2 = xOf(edges[i + 1], left, width);
            if (x2 > x1) {
                g2d.setPaint(new GradientPaint(0, barTop, colors[i].brighter(), 0, barTop + barHeight, colors[i].darker()));
                g2d.fillRect(x1, barTop, x2 - x1, barHeight);
            }
        }
        g2d.setColor(Color.DARK_GRAY);
        g2d.drawRect(left, barTop, width, barHeight);

        // scale labels under the ends of the bar
        Font baseFont = getFont();
        g2d.setFont(baseFont.deriveFont(Font.PLAIN, 11f));
        FontMetrics fm = g2d.getFontMetrics();
        int labelY = barTop + barHeight + 6 + fm.getAscent();
        g2d.setColor(Color.BLACK);
        g2d.drawString(leftText, left, labelY);
        g2d.drawString(rightText, left + width - fm.stringWidth(rightText), labelY);

        if (!hasValue)
            return;

        int count = (mode == 1) ? 3 : 1;
        for (int i = 0; i < count; i++) {
            int x = xOf(values[i], left, width);
            int[] xs = { x - 5, x + 5, x };
            int[] ys = { barTop - 8, barTop - 8, barTop + 2 };
            g2d.setColor(Color.BLACK);
            g2d.fillPolygon(xs, ys, 3);
            g2d.drawLine(x, barTop, x, barTop + barHeight);
            if (count == 3) {
                String n = String.valueOf(i + 1);
                g2d.drawString(n, x - fm.stringWidth(n) / 2, barTop - 10);
            }
        }

        if (mode == 1) {
            // three lines of text across the top
            int column = width / 3;
            int textY = barTop - 12 - fm.getAscent();
            for (int i = 0; i < 3; i++) {
                String line = (i + 1) + ": " + texts[i];
                g2d.drawString(line, left + column * i, textY);
            }
        } else {
            g2d.setFont(baseFont.deriveFont(Font.BOLD, 16f));
            FontMetrics hm = g2d.getFontMetrics();
            g2d.drawString(texts[0], left + (width - hm.stringWidth(texts[0])) / 2, barTop - 12);
        }
        g2d.setFont(baseFont);
    }
}
