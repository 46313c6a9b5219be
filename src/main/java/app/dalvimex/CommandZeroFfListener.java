package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandZeroFfListener implements ActionListener {
	private MainFrame owner;

	CommandZeroFfListener(MainFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		if (owner.snmpSession != null) {
			try {
				owner.snmpSession.send(owner.snmpSession.buildQuery(0, (byte) 0, (byte) 255));
			} catch (Exception ex) {

			}
		}
	}

}
