/*
 * Button handler that opens a UserDialog on the currently selected user.
 */
package Venus.manager;

import app.guard.ui.UserRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for edit user
 */
final class EditUserListener implements ActionListener
{
    private UserPanel parent;

    EditUserListener(UserPanel panel)
    {
        parent = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Recorded so that saveUser replaces this index instead of appending; table row i maps to
        // element i of users.
        parent.editRow = parent.table.getSelectedRow();
        new UserDialog(null, (UserRecord)parent.users.elementAt(parent.editRow),
                parent, true).setVisible(true);
    }
}
