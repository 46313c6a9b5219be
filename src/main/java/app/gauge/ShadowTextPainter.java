/*
 * On each paint, renders the label text in bold 30-point Dialog, adds a shadow with ShadowFilter,
 * and draws the result at the top-left for LEADING alignment, else flush with the label's right
 * edge.
 */
package app.gauge;

import com.jhlabs.image.ShadowFilter;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

import org.jdesktop.swingx.painter.Painter;

/**
 * Paints the label text with a shadow.
 */
final class ShadowTextPainter implements Painter {

    private ShadowLabel label;

    ShadowTextPainter(ShadowLabel label) {
        this.label = label;
    }

    public final void paint(Graphics2D g, Object component, int width, int height) {

        BufferedImage image = ShadowLabel.renderTextImage(label.getText(),
                new Font("Dialog", Font.BOLD, 30));
        ShadowFilter sf = new ShadowFilter(5, 2, -2, 1);
        sf.setShadowColor(0);
        image = sf.filter(image, null);
        if (label.getHorizontalAlignment() == SwingConstants.LEADING) {
            g.drawImage(image, 0, 0, null);
        } else {
            // For example, a 120 wide label and a 108 wide image draw at x 12.
            g.drawImage(image, label.getWidth() - image.getWidth(), 0, null);
        }
    }
}
