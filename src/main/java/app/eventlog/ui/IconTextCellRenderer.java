/*
 * Renders each list cell as a centered label showing an icon and text, in the list's selection
 * colors or its normal colors.
 */
package app.eventlog.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*********************************************************
                     Icon & Text cell.
*********************************************************/
public final class IconTextCellRenderer extends javax.swing.JLabel implements ListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Each value must be an Object[] holding a String at index 0 and an ImageIcon or null at
        // index 1; any other shape throws ClassCastException.
        String text = (String)((Object[])value)[0];
        ImageIcon icon=(ImageIcon)((Object[])value)[1];

        setIcon( icon );
        // Text and font are set only when an icon is present.
        if (icon!=null)
        {
            setText( text );
            setFont( list.getFont() );
        }
        return this;
    }

    public IconTextCellRenderer()
    {
        // A JLabel is transparent by default, so without this the selection background set above
        // would not be painted.
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }
}
