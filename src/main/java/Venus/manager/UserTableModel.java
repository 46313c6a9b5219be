/*
 * Table model for the user table that allows editing only in the first column and takes each
 * column's class from the first row.
 */
package Venus.manager;

import javax.swing.table.DefaultTableModel;

final class UserTableModel extends DefaultTableModel
{
    private boolean[] canEdit = new boolean[] {true, false, false};

    UserTableModel(UserPanel parent, Object[][] rows, Object[] names)
    {
        super(rows, names);
    }


    @Override
    public final Class getColumnClass(int columnIndex)
    {
        // Row 0 yields Boolean for column 0, so JTable renders checkboxes in that column.
        return getValueAt(0, columnIndex).getClass();
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return canEdit [columnIndex];
    }
}
