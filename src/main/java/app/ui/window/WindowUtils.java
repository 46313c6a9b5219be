/*
 * Static helpers for placing windows on the screen and testing whether a mouse event falls inside
 * a rectangle; placeInGrid keeps a static counter between calls.
 */
package app.ui.window;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

public final class WindowUtils {

	// places successive windows in 400x200 cells, two columns of four rows
	public static void placeInGrid(Window window, int column, int columns, int rows) {
        // The position comes from the static count alone. Calls 0 to 3 fill x 0 at y 0, 200, 400
        // and 600, calls 4 to 7 fill x 400, and the ninth call starts over at 0,0.
        window.setBounds(((count % 8) / 4) * 400, (count % 4) * 200, 400, 200);
        count++;
    }

    public static void center(Window window, int width, int height) {
        Dimension size = new Dimension(width, height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen a 400x256 window gets its origin at (760, 412).
        window.setBounds((screenSize.width - size.width)/2, (screenSize.height - size.height)/2, size.width, size.height);
    }
    
    public static boolean contains(MouseEvent evt, int x, int y, int width, int height) {
    	// The comparisons are strict, so a point on any edge of the rectangle counts as outside
    	// it.
    	if(evt.getX() > x && evt.getX() < x+width)
    		if(evt.getY() > y && evt.getY() < y+height)
    			return true;
    	return false;
    }
    
    private static int count = 0;

}
