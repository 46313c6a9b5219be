/*
 * Sends one query built from 0, (byte) 255 and (byte) 0 through the owner's serial protocol.
 * Nothing is sent while that protocol is null, and any exception ends the action silently.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AllOffListener implements ActionListener {
	private MainFrame owner;

	AllOffListener(MainFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		if (owner.serialProtocol != null) {
			try {
				owner.serialProtocol.send(owner.serialProtocol.buildQuery(0, (byte) 255, (byte) 0));
			} catch (Exception ex) {

			}
		}
	}

}
