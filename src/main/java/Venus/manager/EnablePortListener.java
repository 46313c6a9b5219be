/*
 * Enables the dialog's port spinner when the custom port button is clicked, so a port can be set.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnablePortListener implements ActionListener {
	private AddSnmpDeviceDialog dialog;

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		dialog.portSpinner.setEnabled(true);
		
	}
	EnablePortListener(AddSnmpDeviceDialog dialog) {
		this.dialog=dialog;
	}
}
