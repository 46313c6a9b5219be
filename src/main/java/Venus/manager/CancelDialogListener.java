package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {
	private AddSnmpDeviceDialog dialog;

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		dialog.dispose();
	}
	CancelDialogListener(AddSnmpDeviceDialog dialog) {
		this.dialog=dialog;
	}
}
