/*
 * Swing panel listing users in a three-column table with add, edit and delete buttons, where a
 * checkbox column marks the default user. The user vector is loaded once from UserDatabase, and
 * after that the listeners and saveUser change it only in memory. save writes the vector and the
 * default index back. Each change rebuilds the whole table model through refreshTable, which also
 * registers this panel again as the model's listener.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import app.guard.ui.MonitorPanel;
import app.guard.ui.UserDatabase;
import app.guard.ui.UserRecord;

import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * User management panel
 */
public final class UserPanel extends MonitorPanel implements TableModelListener
{
    JTable table = new JTable();
    /**
     * Loaded lazily by buildRows and null until the first refresh.
     */
    Vector users;

    /**
     * Index of the row whose first column shows TRUE.
     */
    private int selectedRow; // Default user
    /**
     * -1 means saveUser appends; any other value is the index it replaces.
     */
    int editRow = -1;        // edited user

    /**
     * Creates a new instance of UserPanel
     */
    public UserPanel()
    {
        JScrollPane sp = new JScrollPane();
        JButton addBtn = new JButton(ResourceBundle.getBundle("i18n/ups")
                .getString("addnew"));
        JButton editBtn = new JButton(ResourceBundle.getBundle("i18n/ups")
                .getString("edit"));
        JButton delBtn = new JButton(ResourceBundle.getBundle("i18n/ups")
                .getString("Delete"));
        sp.getViewport().add(table);
        sp.setPreferredSize(new Dimension(100,380));
        
        // Runs before the buttons exist and loads the users on this first call.
        refreshTable();

        addBtn.addActionListener(new AddUserListener(this));
        editBtn.addActionListener(new EditUserListener(this));
        delBtn.addActionListener(new DeleteUserListener(this));

        // Use JGoodies forms for layout
        FormLayout layout = new FormLayout("200,10,90,10,90,10,90");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(sp, 7);
        builder.append("");
        builder.append(addBtn, editBtn, delBtn);
        add(builder.getPanel());
    }

    public final void refreshTable()
    {
        // A fresh model is built on every call, so the listener must be added to it again below.
        table.setModel(new UserTableModel(this, buildRows(), new String[]
                {
                    ResourceBundle.getBundle("i18n/ManagerBundle").
                getString("defuser"), ResourceBundle.getBundle("i18n/ups").
                getString("username"), ResourceBundle.getBundle("i18n/ups").
                getString("Description"),
                }));
	table.getModel().addTableModelListener(this);	
    }

    private Object[][] buildRows()
    {
        // Only the first call copies from UserDatabase; later rebuilds reuse the edited vector.
        if (users == null)
        {
            users = UserDatabase.getUsersCopy();
            selectedRow = UserDatabase.version;
        }

        Object[][] rows = new Object[users.size()][3];

        for (int i = 0; i < users.size(); i++)
        {
            // Example: three users with selectedRow 1 give first-column values FALSE, TRUE, FALSE.
            rows[i][0] = i == selectedRow ? Boolean.TRUE : Boolean.FALSE;
            rows[i][1] = ((UserRecord)users.elementAt(i)).name;
            rows[i][2] = ((UserRecord)users.elementAt(i)).comment;
        }
        return rows;
    }

    public final void saveUser(UserRecord rec)
    {
        if (editRow == -1)
            users.add(rec);
        else
            users.setElementAt(rec, editRow);
        refreshTable();
    }

    @Override
    public final String getName()
    {
        return "Users";
    }

    @Override
    public final void reload()
    {
    }

    @Override
    public final void save()
    {
        // Writes the in-memory list and the default index back to UserDatabase.
        UserDatabase.saveUsers(users, selectedRow);
    }

    @Override
    public final void discard()
    {
    }
	
    //On table update
    @Override
    public final void tableChanged(TableModelEvent event) 
    {
        // Fired after a cell edit, and only column 0 is editable, so a checkbox was toggled; the
        // selected row becomes the default, and the rebuild clears every other checkbox.
        selectedRow = table.getSelectedRow();
	refreshTable();
    }
}
