/*
 * Passes the window-closing event to MainFrame.exit along with the owning frame.
 */
package app.dalvimex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
	private MainFrame owner;
	
	WindowCloseAdapter(MainFrame owner) {
		this.owner = owner;
	}
	
    public final void windowClosing(WindowEvent event)  {
        MainFrame.exit(owner);
    }
}
