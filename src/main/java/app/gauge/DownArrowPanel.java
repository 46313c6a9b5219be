/*
 * Composes a blue, drop-shaped FillGauge set to Direction.DOWN with a ShadowLabel to its right,
 * both placed by AbsoluteLayout over a rounded band that paintComponent draws behind them.
 */
package app.gauge;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class DownArrowPanel extends JComponent {

    private ShadowLabel label;
    private FillGauge arrow;

    public DownArrowPanel() {

        arrow = new FillGauge();
        label = new ShadowLabel();

        setLayout(new AbsoluteLayout());

        // A minimum of 0 and a preferred size of 100 in both axes match the 0..100 coordinates of
        // the path set below.
        GroupLayout gl = new GroupLayout(arrow);
        arrow.setLayout(gl);
        gl.setHorizontalGroup(
                gl.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 100, Short.MAX_VALUE));
        gl.setVerticalGroup(
                gl.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 100, Short.MAX_VALUE));

        // Width and height of -1 make AbsoluteLayout use the gauge's preferred size.
        add(arrow, new AbsoluteConstraints(0, 0, -1, -1));

        // ShadowTextPainter right-aligns a trailing text.
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        label.setText("jXBigLabel1");
        add(label, new AbsoluteConstraints(80, 30, 120, 40));

        // From the tip (50,0) the outline runs to (10,50), curves through the bottom (50,100) to
        // (90,50) and returns to the tip.
        GeneralPath p = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        p.moveTo(50, 0);
        p.lineTo(10, 50);
        p.curveTo(0, 75, 25, 100, 50, 100);
        p.curveTo(75, 100, 100, 75, 90, 50);
        p.lineTo(50, 0);
        arrow.setShape(p);
        arrow.setDirection(Direction.DOWN);
        arrow.setFillPaint(Color.BLUE);

        arrow.configure(true, false, true);

    }

    @Override
    protected final void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setPaint(new GradientPaint(0, 0, Color.BLACK, 0, getHeight(), Color.WHITE));

        // The band spans the middle half of the height, e.g. y 25 to 75 when the height is 100, so
        // it shows the mid greys of the black-to-white gradient.
        g2.fillRoundRect(0, getHeight() / 4, getWidth(), getHeight() / 2, 20, 20);

    }

}
