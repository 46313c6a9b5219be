/*
 * Listener attached to the MessageDialog's Ping button, holding that dialog for its action
 * handler.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PingListener implements ActionListener
{
    private MessageDialog dialog;
    
    PingListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        
    }
    
    
}
