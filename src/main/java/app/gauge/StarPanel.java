/*
 * Composes a yellow eight-pointed star FillGauge set to Direction.DOWN with a ShadowLabel to its
 * right, both placed by AbsoluteLayout over a rounded band that paintComponent draws behind them.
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

/**
 * Star-shaped panel.
 */
public final class StarPanel extends JComponent {

    private ShadowLabel label;
    private FillGauge star;

    public StarPanel() {

        star = new FillGauge();
        label = new ShadowLabel();

        setLayout(new AbsoluteLayout());

        // A minimum of 0 and a preferred size of 100 give the gauge a 100 by 100 preferred size,
        // the box the star path fills.
        GroupLayout gl = new GroupLayout(star);
        star.setLayout(gl);
        gl.setHorizontalGroup(
                gl.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 100, Short.MAX_VALUE));
        gl.setVerticalGroup(
                gl.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 100, Short.MAX_VALUE));

        // A width and height of -1 mean the gauge's preferred size is used.
        add(star, new AbsoluteConstraints(0, 0, -1, -1));

        // ShadowTextPainter right-aligns a trailing text.
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        label.setText("jXBigLabel1");
        // Trailing text ends at the label's right edge, x 240.
        add(label, new AbsoluteConstraints(90, 30, 150, 40));

        // The 24 vertices are 8 tips, such as (50,0) and (15,15), with two inner points between
        // each pair, mirror-symmetric about x 50 and y 50.
        GeneralPath p = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        p.moveTo(50, 0);
        p.lineTo(40, 20);
        p.lineTo(35, 25);
        p.lineTo(15, 15);
        p.lineTo(25, 35);
        p.lineTo(20, 40);
        p.lineTo(0, 50);
        p.lineTo(20, 60);
        p.lineTo(25, 65);
        p.lineTo(15, 85);
        p.lineTo(35, 75);
        p.lineTo(40, 80);
        p.lineTo(50, 100);
        p.lineTo(60, 80);
        p.lineTo(65, 75);
        p.lineTo(85, 85);
        p.lineTo(75, 65);
        p.lineTo(80, 60);
        p.lineTo(100, 50);
        p.lineTo(80, 40);
        p.lineTo(75, 35);
        p.lineTo(85, 15);
        p.lineTo(65, 25);
        p.lineTo(60, 20);
        // No closePath is added, so a fill of this path closes it implicitly from (60,20) back to
        // (50,0).
        star.setShape(p);
        star.setDirection(Direction.DOWN);
        star.setFillPaint(Color.YELLOW);

        star.configure(false, false, true);

    }

    @Override
    protected final void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setPaint(new GradientPaint(0, 0, Color.BLACK, 0, getHeight(), Color.WHITE));

        // The band covers the middle half of the height, e.g. y 25 to 75 when the height is 100.
        g2.fillRoundRect(0, getHeight() / 4, getWidth(), getHeight() / 2, 20, 20);
        
    }
    
}
