package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button: saves the dialog's settings into the device.
 */
final class DeviceEditOkListener implements ActionListener
{
    private DeviceEditDialog panel;
    
    DeviceEditOkListener(DeviceEditDialog panel)
    {
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        panel.saveDevice();
    }
}
