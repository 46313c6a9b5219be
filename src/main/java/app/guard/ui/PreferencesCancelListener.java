/*
 * On Cancel, calls discard on every settings page of the dialog and then hides it; populate must
 * have assigned the dialog's panels first.
 */
package app.guard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesCancelListener implements ActionListener {
	private PreferencesDialog dialog;
	PreferencesCancelListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for (int i = 0; i < dialog.panels.length; i++) dialog.panels[i].discard();
		dialog.setVisible(false);
	}
}
