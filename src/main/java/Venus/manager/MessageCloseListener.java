/*
 * Closing the window counts as reading the message on screen: it is dropped, and the dialog either
 * hides when none remain or shows the next one.
 */
package Venus.manager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MessageCloseListener extends WindowAdapter
{
    private MessageDialog dialog;
    
    MessageCloseListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void windowClosing(WindowEvent e)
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
