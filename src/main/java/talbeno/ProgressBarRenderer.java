package talbeno;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the Upload column, the upload progress 0-100 of the row, as a progress bar.
 */
final class ProgressBarRenderer extends JProgressBar implements TableCellRenderer {
    ProgressBarRenderer() {
        super(0, 100);
        setStringPainted(true);
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setValue(value == null ? 0 : ((Integer) value).intValue());
        return this;
    }
}
