/*
 * Button handler that removes the selected user from the panel's in-memory list and rebuilds the
 * table.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for delete user
 */
final class DeleteUserListener implements ActionListener
{
    private UserPanel parent;

    DeleteUserListener(UserPanel panel)
    {
        parent = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Table row i holds element i of users.
        parent.users.removeElementAt(parent.table.getSelectedRow());
        parent.refreshTable();
    }
}
