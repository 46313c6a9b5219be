/*
 * Hides the about frame when its window is closing, leaving it intact so it can be shown again.
 */
package app.eventlog.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AboutWindowListener extends WindowAdapter {
	private AboutFrame aboutFrame;

	AboutWindowListener(AboutFrame passedFrame) {
		aboutFrame = passedFrame;
	}

	@Override
	public final void windowClosing(WindowEvent windowEvent) {
		aboutFrame.setVisible(false);
	}
}
