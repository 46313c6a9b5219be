/*
 * Button handler that sets the panel's editRow to -1 and opens a UserDialog with no record, so a
 * later saveUser call appends rather than replaces.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for adding user
 */
final class AddUserListener implements ActionListener
{
    private UserPanel parent;

    AddUserListener(UserPanel panel)
    {
        parent = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        parent.editRow = -1;
        new UserDialog(null, null, parent, true).setVisible(true);
    }
}
