/*
 * Handles the window close button the same way as Cancel, calling discard on every page and then
 * hiding the dialog.
 */
package app.guard.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PreferencesCloseListener extends WindowAdapter {
	private PreferencesDialog dialog;
	PreferencesCloseListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void windowClosing(WindowEvent e) {
		for (int i = 0; i < dialog.panels.length; i++) dialog.panels[i].discard();
		dialog.setVisible(false);
	}
}
