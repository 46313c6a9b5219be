package app.guard.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.dalvimex.Outlet;

/**
 * A scanline panel is a translucent panel that is drawn over a region and animated to give
 * the appearance of a monitor image.
 */
public final class ScanlinePanel extends JPanel {
    /**
     * Constructs a new scanline panel.
     * 
     * @param rootPane The root pane to which this panel is being attached.
     */
    public ScanlinePanel(JRootPane rootPane) {
        this.rootPane = rootPane;
        setOpaque(false);
    }

    public final synchronized void setText(String newText) {
        text = newText;
    }

    /* Draws the panel. */
    public final void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.90f));

        int width = rootPane.getWidth();
        int height = rootPane.getHeight();

        final double stripeAlpha = 0.6;

        // BufferedImages to use as strips
        if (stripeImage == null || stripeImage.getWidth() != width) {
            stripeImage = Outlet.createGradientImage(width, lightColor, darkColor, stripeAlpha);
            altStripeImage = Outlet.createGradientImage(width, lightColor.brighter(), blueColor, stripeAlpha);
            textStripeImage = Outlet.createGradientImage(width, darkColor, Color.black, 0.8);
            textStripeAltImage = Outlet.createGradientImage(width, blueColor, darkColor.darker(), 0.8);
        }

        // Draw background alternate lines as strips
        for (int y = 0; y < height; ++y) {
            if (y % 2 == 0) {
                g2d.drawImage(altStripeImage, 0, y, null);
            } else {
                g2d.drawImage(stripeImage, 0, y, null);
            }
        }

        // Draw scanlines 20 pixels in each direction
        int beginning = Math.max(0, scanY - 20);
        int end = Math.min(height - 1, scanY + 20);

        for (int y = beginning; y <= end; ++y) {
            if (y % 2 != 1) {
                // Fade with distance from the scan position
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math
                        .min(1.0f, Math.max(0.0f, (float)(0.25 * (1 - (Math.abs(y - scanY) / 20.0f)))))));
                g2d.setColor(Color.white);
                g2d.drawLine(0, y, width, y);
            }
        }

        // Draw description text
        if (text != null) {
            g2d.setFont(font);

            FontRenderContext context = g2d.getFontRenderContext();
            TextLayout layout = new TextLayout(text, font, context);
            int textWidth = (int)layout.getBounds().getWidth();
            int textHeight = (int)layout.getBounds().getHeight();

            int topY = height - textHeight - 20;
            int bottomY = topY + textHeight + 5;
            int margin = (width - textWidth) / 2 - 10;

            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

            // Draw bounding strips
            for (int y = topY; y <= bottomY; ++y) {
                if (y % 2 == 0) {
                    g2d.drawImage(textStripeAltImage, 0, y, null);
                } else {
                    g2d.drawImage(textStripeImage, 0, y, null);
                }
            }

            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Draw text outline
            g2d.setColor(darkColor.darker());
            g2d.drawString(text, margin + 11, bottomY - 4);

            // Draw text
            g2d.setColor(lightColor.brighter());
            g2d.drawString(text, margin + 10, bottomY - 5);
        }
    }

    /*
     * Spawns the handler thread if necessary: one that runs already goes on.
     */
    @Override
	public final void setVisible(boolean visible) {
        if (visible && animator == null) {
            // Start the scan line off screen
            scanY = -20;
            animator = new ScanlineAnimator(this, 20);
            animator.start();
        } else if (!visible && animator != null) {
            animator.requestStop();
            animator = null;
        }

        super.setVisible(visible);
    }

    /**
     * Called to advance the scan position and schedule a repaint. Done by the thread.
     */
    public final void advanceScan() {
        if (!rootPane.getTopLevelAncestor().isVisible())
            return;

        scanY += 5;

        if (scanY > getHeight() + 20)
            scanY = -20;

        if (isVisible())
            repaint();
    }

    /**
     * Sets the colors to use in the panel.
     * 
     * @param dark Color for the shadow parts of the panel.
     * @param mid Color to use as the alternate background color.
     * @param light Color to use as the background color.
     */
    public final void setColors(Color dark, Color mid, Color light) {
        darkColor = dark;
        blueColor = mid;
        lightColor = light;
        // the strips are made again in the new colors at the next paint
        stripeImage = null;
    }

    /** Colors to use for light, dark and alternate shading bands. */
    private Color darkColor =  new Color(12, 12,96), blueColor = new Color(64, 64, 255), lightColor = new Color(96, 128, 255);

    /** Thread that handles the animation. */
    private ScanlineAnimator animator;

    /** The location of the scan line. */
    private int scanY;

    /** Root pane that gives the panel its size. */
    private final JRootPane rootPane;

    /** BufferedImage used for scan lines. */
    private BufferedImage stripeImage, altStripeImage, textStripeImage, textStripeAltImage;

    /** Text being displayed if any. */
    private String text;

    /** Font to use when rendering text. */
    private final Font font = new Font("Arial", Font.PLAIN, 20);
}
