/*
 * Builds a thermometer view: a FillGauge given a tube-and-bulb path, and a ShadowLabel. Both are
 * placed at absolute coordinates over a rounded gradient band. setValue passes the level to the
 * gauge and the text to the label, then repaints.
 */
package app.gauge;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public final class GaugePanel extends JComponent {

    private ShadowLabel label;
    private FillGauge gauge;

    public GaugePanel() {

        gauge = new FillGauge();
        label = new ShadowLabel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The GroupLayout only sets a 0 to 100 range with a preferred size of 100 on each axis.
        final GroupLayout gLayout = new GroupLayout(gauge);
        gauge.setLayout(gLayout);

        gLayout.setHorizontalGroup(gLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
        gLayout.setVerticalGroup(gLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

        add(gauge, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 100, 100));

        label.setHorizontalAlignment(SwingConstants.TRAILING);
        label.setText("jXBigLabel1");
        add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 100, 40));

        // Thermometer outline: a rounded tube ending in a bulb
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        path.moveTo(15, 10);
        path.quadTo(15, 0, 10, 0);
        path.quadTo(5, 0, 5, 10);
        path.lineTo(5, 90);
        path.lineTo(15, 90);
        path.lineTo(15, 10);
        // The second subpath is the bulb, a closed curve around (10,90) that overlaps the tube's
        // bottom. It winds the same way as the tube, so with non-zero winding the overlap stays
        // filled.
        path.moveTo(10, 80);
        path.curveTo(3, 80, 0, 83, 0, 90);
        path.curveTo(0, 97, 3, 100, 10, 100);
        path.curveTo(17, 100, 20, 97, 20, 90);
        path.curveTo(20, 83, 13, 80, 10, 80);

        gauge.setShape(path);
        // Order matters here: setDirection sizes levelRect from the shape just set, while maxLevel
        // is still 100.
        gauge.setDirection(Direction.DOWN);
        gauge.setFillPaint(Color.GRAY);
        // No highlight, a shadow.
        gauge.configure(false, false, true);
        // From here on, setLevel divides by 75.
        gauge.setMaxLevel(75);
    }

    /** Fills the thermometer up to the reading and shows its text. */
    public final void setValue(int level, String text) {
        // For a reading of 30 on this 100-high shape, the empty top is 100 - 100*30/75 = 60
        // pixels.
        gauge.setLevel(level);
        label.setText(text);
        repaint();
    }

    @Override
    protected final void paintComponent(java.awt.Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Paint the background
        g2.setPaint(new GradientPaint(0, 0, Color.BLACK, 0, this.getHeight(), Color.WHITE));
        // The band covers the middle half of the height while the gradient spans all of it, so its
        // visible colours run from dark grey to light grey.
        g2.fillRoundRect(0, this.getHeight() / 4, this.getWidth(), this.getHeight() / 2, 20, 20);
    }
}
