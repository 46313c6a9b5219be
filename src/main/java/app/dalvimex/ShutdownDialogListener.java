/*
 * Opens a centred 400x290 ShutdownDialog for this listener's slot each time the action fires;
 * because the dialog is modal, setVisible blocks until it closes.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.window.WindowUtils;

final class ShutdownDialogListener implements ActionListener {
	private int slot;
	private MainFrame owner;

	ShutdownDialogListener(MainFrame owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}
	
	public final void actionPerformed(ActionEvent event) {
		ShutdownDialog dialog;
		WindowUtils.center(dialog = new ShutdownDialog(owner, "IRMSTools", true, slot), 400, 290);
		dialog.setVisible(true);
	}

}
