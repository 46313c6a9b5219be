/*
 * Disables the dialog's custom port spinner when the default port radio is clicked; saveDevice
 * then stores port 161.
 */
package Venus.manager;

import java.awt.event.ActionEvent;

final class DefaultPortListener implements java.awt.event.ActionListener
{
	private DeviceEditDialog	dialog;

	DefaultPortListener(DeviceEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.customPortSpinner.setEnabled(false);
	}
}
