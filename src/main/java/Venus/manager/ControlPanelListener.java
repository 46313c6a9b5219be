package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action unchanged to DeviceEditDialog.controlPanelActionPerformed.
 */
final class ControlPanelListener implements ActionListener
{
    private DeviceEditDialog panel;
    
    ControlPanelListener(DeviceEditDialog panel)
    {
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        panel.saveDevice();
    }
}
