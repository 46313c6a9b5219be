/*
 * OK acknowledges the message at the head of the queue: it is removed, and then the dialog hides
 * if the queue is empty or shows the next message.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
{
    private MessageDialog dialog;
    
    OkListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        dialog.messages.remove(0);
        if (dialog.messages.isEmpty())
        {
            dialog.setVisible(false);
        }
        else
        {
            dialog.showCurrent();
        }
    }
}
