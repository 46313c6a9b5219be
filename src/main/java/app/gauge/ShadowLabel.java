/*
 * Paints its text through ShadowTextPainter. renderTextImage draws the given text in white onto a
 * transparent ARGB image sized to the text's visual bounds plus a 7 pixel margin, which leaves
 * room for the shadow added later.
 */
package app.gauge;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.JXLabel;

/**
 * A label with a shadowed Text.
 */
public final class ShadowLabel extends JXLabel {

    public ShadowLabel() {
        setForegroundPainter(new ShadowTextPainter(this));
    }

    public static BufferedImage renderTextImage(String text, Font font) {

        // Uses an identity transform with antialiasing and fractional metrics, matching the hints
        // set on the image graphics so the measured bounds agree with what is drawn.
        FontRenderContext frc = new FontRenderContext(null, true, true);

        TextLayout tl = new TextLayout(text, font, frc);
        Rectangle2D bounds = tl.getBounds();
        int width = (int) Math.ceil(bounds.getWidth() + 7);
        int height = (int) Math.ceil(bounds.getHeight() + 7);

        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) im.createGraphics();
        g.setColor(new Color(0x00000000, true));
        g.fillRect(0, 0, width, height);

        g.setColor(Color.WHITE);
        g.setFont(font);

        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // Subtracting the bounds' origin puts the glyph box at (3,2). Bounds y is negative above
        // the baseline, so a y of -22 places the baseline at 24.
        g.drawString(text, 3.0f + (float) -bounds.getX(),
                2.0f + (float) -bounds.getY());

        return im;

    }
    
}
