/*
 * Draws a shape partly filled to a level, with a white outline and an optional highlight and
 * shadow. setShape, setDirection and setMaxLevel set the geometry that setLevel reads to size
 * levelRect. paint then removes levelRect from the shape and fills only what is left. The outline
 * width comes from the static strokeWidth, which every instance shares and RepaintTask's loop
 * changes.
 */
package app.gauge;

import com.jhlabs.image.LinearColormap;
import com.jhlabs.image.ShapeFilter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jdesktop.swingx.painter.MattePainter;

public class FillGauge extends JComponent {

  private boolean enabled = false;

  private boolean highlighted = true;

  private boolean pending = false;

  private boolean shadowed = false;

  private boolean useImageFill = true;

  static int strokeWidth = 2;

  private Direction direction = Direction.DOWN;

  private Paint fillPaint;

  private Rectangle levelRect;

  private Area highlightArea;

  private int maxLevel = 100;

  private int offset = 0;

  private Shape shape = new Ellipse2D.Double(0, 0, maxLevel, maxLevel);

  public FillGauge() {
    fillPaint = Color.RED;
    levelRect = new Rectangle(0, 0, 0, 50);
    shape = new Ellipse2D.Double(0, 0, maxLevel, maxLevel);
    highlightArea = new Area(new Rectangle(0, 0, maxLevel, maxLevel));
    // The repaint thread is created but never started.
    Thread t = new Thread(new RepaintTask(this));
  }

  public final void setShape(Shape shape) {
    this.shape = shape;
    // Only the bounds' width and height are used, here and in setLevel and paint, which all
    // measure from 0,0.
    setPreferredSize(new Dimension(shape.getBounds().width, shape.getBounds().height));
  }

  public final void setFillPaint(Paint fillPaint) {
    this.fillPaint = fillPaint;
  }

  // levelRect covers the empty part of the shape, measured from the side given by direction.
  public final void setLevel(int level) {
    switch (this.direction) {
      case DOWN:
        // With a 20x100 shape, maxLevel 75 and level 30, the fill height is 100*30/75 = 40. The
        // rect is then 20 wide and 60 high at the top, which leaves the bottom 40 rows filled.
        // Multiplying before dividing keeps the integer rounding to a single step.
        levelRect.setBounds(0, 0, shape.getBounds().width, shape.getBounds().height - shape.getBounds().height * level / maxLevel);
        break;
      case UP:
        levelRect.setBounds(0, shape.getBounds().height - shape.getBounds().height * level / maxLevel, shape.getBounds().width, shape.getBounds().height);
        break;
      case RIGHT:
        levelRect.setBounds(0, 0, shape.getBounds().width - shape.getBounds().width * level / maxLevel, shape.getBounds().height);
        break;
      case LEFT:
        levelRect.setBounds(shape.getBounds().width - shape.getBounds().width * level / maxLevel, 0, shape.getBounds().width, shape.getBounds().height);
        break;
      default:
        break;
    }
  }

  public final void setDirection(Direction direction) {
    this.direction = direction;
    // Recomputes levelRect for the new direction at level maxLevel from the current shape, so
    // setShape has to be called first.
    setLevel(maxLevel);
  }

  // The argument is ignored; the maximum is always set to 75.
  public final void setMaxLevel(int maxLevel) {
    this.maxLevel = 75;
  }

  // The three flags are taken from the arguments; the image fill is always on.
  public final void configure(boolean highlighted, boolean pending, boolean shadowed) {
    this.highlighted = highlighted;
    this.shadowed = shadowed;
    this.pending = pending;
    this.useImageFill = true;
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Area tmpFill = new Area(shape);

    BufferedImage img = null;

    if (useImageFill) {
      // Draws the whole shape as a silhouette into an ARGB image the size of its bounds, so the
      // filter has something to shade.
      img = new BufferedImage(shape.getBounds().width, shape.getBounds().height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g3 = img.createGraphics();
      g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g3.fill(tmpFill);
      ShapeFilter filter = new ShapeFilter();
      filter.setFactor(2.0f);
      // The cast requires fillPaint to be a Color on this path; the colormap runs from 0 to the
      // fill colour's RGB.
      filter.setColormap(new LinearColormap(0, ((Color) fillPaint).getRGB()));
      BufferedImage img1 = filter.filter(img, null);

      ImagePainter imagePainter = new ImagePainter(img1);

      // Fades from the fill colour at (40,40) to the same RGB with alpha 0 at (60,60). These are
      // fixed coordinates, whatever the shape's size.
      MattePainter mattePainter = new MattePainter(
              new GradientPaint(40, 40, (Color) fillPaint, 60, 60, new Color(((Color) fillPaint).getRed(), ((Color) fillPaint).getGreen(), ((Color) fillPaint).getBlue(), 0)));
      CompoundPainter compoundPainter = new CompoundPainter(imagePainter, mattePainter);

       // Clipping to the shape minus levelRect limits both painters to the filled part.
       tmpFill.subtract(new Area(levelRect));
            g2.setClip(tmpFill);
        compoundPainter.paint(g2, null, shape.getBounds().width, shape.getBounds().height);
        // Clearing the clip lets the outline, highlight and shadow draw over the whole shape.
        g2.setClip(null);
    } else {
      g2.setPaint(fillPaint);
      tmpFill.subtract(new Area(levelRect));
      g2.fill(tmpFill);
    }

    g2.setColor(Color.WHITE);
    g2.setStroke(new BasicStroke(strokeWidth));
    g2.draw(new Area(shape));

    if (highlighted) {
      g2.setPaint(new GradientPaint(
              0,
              0,
              Color.WHITE,
              0,
              shape.getBounds().height,
              new Color(255, 255, 255, 0)));
      Area tmpHighlight = new Area(shape);
      // The shape scaled by 1.3 from the origin is cut out of highlightArea, so the intersect
      // keeps only the parts of the shape outside that enlarged copy.
      highlightArea.subtract(tmpHighlight.createTransformedArea(AffineTransform.getScaleInstance(1.3, 1.3)));
      tmpHighlight.intersect(highlightArea);
      // Scaling by 0.9 and shifting by 5% of the width and height centres the result inside the
      // shape. For a width of 20 the shift is 1 pixel.
      g2.fill(tmpHighlight.createTransformedArea(AffineTransform.getScaleInstance(0.9, 0.9)).createTransformedArea(AffineTransform.getTranslateInstance(shape.getBounds().width * 0.05, shape.getBounds().height * 0.05)));
    }

    if (this.shadowed) {
      // Transparent at the top and fully black from half the shape's height down.
      g2.setPaint(new GradientPaint(
              0,
              0,
              new Color(0, 0, 0, 0),
              0,
              shape.getBounds().height / 2,
              Color.BLACK));
      Area tmpShadow = new Area(shape);
      // Built from the current bounds, apart from highlightArea, so that the highlight of the next
      // paint is not cut by the shadow's crescent.
      Area shadowArea = new Area(new Rectangle(0, 0, (int) shape.getBounds().getWidth(), (int) shape.getBounds().getHeight()));
      // For a 20x100 shape, the scaled copy is 26x130 and the shift of -6,-30 places it over x
      // -6..20, y -30..100. What the shape keeps outside it forms the shadow crescent.
      shadowArea.subtract(tmpShadow.createTransformedArea(AffineTransform.getScaleInstance(1.3, 1.3)).createTransformedArea(
              AffineTransform.getTranslateInstance(shape.getBounds().width * -0.3, shape.getBounds().height * -0.3)));
      tmpShadow.intersect(shadowArea);
      tmpShadow.transform(AffineTransform.getScaleInstance(0.9, 0.9));
      tmpShadow.transform(AffineTransform.getTranslateInstance(shape.getBounds().width * 0.05, shape.getBounds().height * 0.05));
      // Removing levelRect keeps the shadow on the filled part only.
      tmpShadow.subtract(new Area(levelRect));
      g2.fill(tmpShadow);
    }
  }
}
