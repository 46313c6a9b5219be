/*
 * A tree that scrolls itself one row at a time while a drag hovers near its edges, using a
 * 12-pixel margin inside the parent's visible bounds.
 */
package Venus.manager;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTree;

public final class AutoscrollTree extends JTree implements Autoscroll {

    private int autoscrollMargin = 12;

    public AutoscrollTree() {
        super();
    }

    public AutoscrollTree(DeviceNode deviceNode) {
        super( deviceNode);
    }

    @Override
    public final void autoscroll(Point point) {
        // getRowForLocation gives -1 when no row is under the point; near the top the target is
        // the row above, clamped to row 0, otherwise the next row, stopping at the last row.
        int row = getRowForLocation(point.x, point.y);
        Rectangle r = getBounds();
        scrollRowToVisible((r.y + point.y <= autoscrollMargin) ? ((row <= 0) ? 0 : (row - 1)) : ((row < getRowCount() - 1) ? (row + 1) : row));
    }

    @Override
    public final Insets getAutoscrollInsets() {
        Rectangle bounds = getBounds();
        Rectangle parentBounds = getParent().getBounds();
        return new Insets(parentBounds.y - bounds.y + autoscrollMargin,
                parentBounds.x - bounds.x + autoscrollMargin,
                bounds.height - parentBounds.height - parentBounds.y + bounds.y + autoscrollMargin,
                bounds.width - parentBounds.width - parentBounds.x + bounds.x + autoscrollMargin);
    }
}
