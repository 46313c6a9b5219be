/*
 * Closes the device edit dialog on Cancel by disposing it, so no field is written back to the
 * device.
 */
package Venus.manager;

import java.awt.event.ActionEvent;

final class DeviceEditCancelListener implements java.awt.event.ActionListener
{
	private DeviceEditDialog	dialog;

	DeviceEditCancelListener(DeviceEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
