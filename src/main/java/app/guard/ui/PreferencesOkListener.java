/*
 * On OK, calls save on every settings page of the dialog and then hides it.
 */
package app.guard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesOkListener implements ActionListener {
	private PreferencesDialog dialog;
	PreferencesOkListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for (int i = 0; i < dialog.panels.length; i++) dialog.panels[i].save();
		dialog.setVisible(false);
	}
}
