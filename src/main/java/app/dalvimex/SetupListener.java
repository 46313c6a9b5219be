/*
 * Opens a new ConnectionDialog on the owner frame each time the action fires, so no dialog is
 * reused between clicks.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetupListener implements ActionListener {
	private MainFrame owner;

	SetupListener(MainFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		new ConnectionDialog(owner).setVisible(true);
	}
}
