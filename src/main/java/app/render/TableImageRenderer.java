/*
 * Renders table cells by returning a new JLabel on every call, with Image values shown as an icon
 * and any other value shown as text, so no state is shared between cells.
 */
package app.render;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class TableImageRenderer implements TableCellRenderer {

    /** {@inheritDoc} */
    public final Component getTableCellRendererComponent(JTable table, 
                                                         Object value, 
                                                         boolean isSelected, 
                                                         boolean hasFocus, 
                                                         int row, int column) {
        if (value instanceof Image) {
            return (new JLabel(new ImageIcon((Image) value)));
        } else {
            // Any non-Image value is cast to String, so it must be a String or null; any other
            // type throws ClassCastException.
            return (new JLabel((String) value));
        }
    }
}
