package app.guard.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

/**
 * Splash screen that animates when starting
 */
public final class SplashComponent extends Component implements Runnable {
    /**
     * Constructor
     * 
     * @param backgroundImage ImageURL containing the background image
     * @param overlayImage ImageURL containing the overlay image (foreground)
     * @param width Width of the splash image (not used)
     * @param height Height of the splash image (not used)
     */
    public SplashComponent(URL backgroundImage, URL overlayImage, int width, int height) {
        // Load images
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        this.backgroundImage = toolkit.getImage(backgroundImage);
        this.overlayImage = toolkit.getImage(overlayImage);

        MediaTracker tracker = new MediaTracker(this);

        // Register images for tracking
        tracker.addImage(this.backgroundImage, 0);
        tracker.addImage(this.overlayImage, 0);

        try {
            tracker.waitForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create a BufferedImage to pre-render our stuff
        this.buffer = new BufferedImage(169, 88, BufferedImage.TYPE_INT_ARGB);

        setVisible(true);
        
        new Thread(this).start();
    }

    /* Updates the panel. */
    public final void update(Graphics g) {
        paint(g);
    }

    public final void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D)buffer.getGraphics();

        // Draw background
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, this.alpha));
        g2d.drawImage(this.backgroundImage, 0, 0, this);

        // Draw the version number
        g2d.setColor(Color.BLACK);
        g2d.shear(0, 0.182);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font font = g2d.getFont();
        font = font.deriveFont(Font.BOLD);
        g2d.setFont(font);

        int valWidth = getFontMetrics(g2d.getFont()).stringWidth("5.0.0");

        g2d.drawString("5.0.0", 59 - valWidth / 2, 70);

        g2d.shear(0, -0.182);

        // Draw overlay
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.XOR, 1 - this.alpha));
        g2d.drawImage(this.overlayImage, 0, 0, this);

        g.drawImage(this.buffer, 0, 0, this);
    }

    public final void run() {
        int i = 0;
        try {
            while (true) {
                // Wait for 1 second
                Thread.sleep(1000);
                while (i++ < 100) {
                    this.alpha += 0.01;

                    Thread.sleep(50);
                    repaint();
                }
                Thread.sleep(1000);
                while (i-- > 1) {
                    this.alpha -= 0.01;

                    Thread.sleep(50);
                    repaint();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // currently displayed alpha, [0..1] range
    private float alpha = 0.0f;
    private Image backgroundImage, overlayImage;
    private BufferedImage buffer;
}
