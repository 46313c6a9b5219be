/*
 * Enables the dialog's custom port spinner when the custom port radio button is clicked, so a port
 * number can be entered.
 */
package Venus.manager;

import java.awt.event.ActionEvent;

final class CustomPortListener implements java.awt.event.ActionListener
{
	private DeviceEditDialog	dialog;

	CustomPortListener(DeviceEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.customPortSpinner.setEnabled(true);
	}
}
