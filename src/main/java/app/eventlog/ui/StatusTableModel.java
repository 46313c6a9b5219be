package app.eventlog.ui;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only model for the five-column table of other values in StatusPanel.
 */
final class StatusTableModel extends DefaultTableModel {
    private boolean [] editableColumns = {false, false, false, false, false};

    StatusTableModel(StatusPanel statusPanel, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        // A column index past the five entries throws ArrayIndexOutOfBoundsException.
        return editableColumns[column];
    }
}
