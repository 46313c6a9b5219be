/*
 * Button handler that discards every queued message of a MessageDialog at once and then hides the
 * dialog.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteAllListener implements ActionListener
{
    private MessageDialog dialog;
    
    DeleteAllListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        dialog.messages.removeAllElements();
        dialog.setVisible(false);
    }
}
