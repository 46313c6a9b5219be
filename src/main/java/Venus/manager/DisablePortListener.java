/*
 * Greys out the dialog's port spinner when the default port button is clicked, since its value is
 * then ignored.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisablePortListener implements ActionListener {
	private AddSnmpDeviceDialog dialog;

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		dialog.portSpinner.setEnabled(false);
	}
	DisablePortListener(AddSnmpDeviceDialog dialog) {
		this.dialog=dialog;
	}
}
