/*
 * Disposes the AddSnmpDeviceDialog given at construction on any action event, without reading any
 * of its fields.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddDeviceCancelListener implements ActionListener {
	private AddSnmpDeviceDialog dialog;

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		dialog.dispose();
	}
	AddDeviceCancelListener(AddSnmpDeviceDialog dialog) {
		this.dialog=dialog;
	}
}
