package app.guard.ui;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import Venus.UpsController;

/**
 * Cell renderer for the alarm list.
 */
public final class AlarmCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * Constructs a new alarm cell renderer.
     */
    public AlarmCellRenderer() {
        warningIcon = new ImageIcon(UpsController.class.getResource("img/warning.png"));
        // Load the alarm messages
        ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
        messages[1] = bundle.getString("batbad");
        messages[2] = bundle.getString("onbat");
        messages[3] = bundle.getString("lowbat");
        messages[4] = bundle.getString("depbat");
        messages[5] = bundle.getString("tembad");
        messages[6] = bundle.getString("inbad");
        messages[7] = bundle.getString("outbad");
        messages[8] = bundle.getString("outoverload");
        messages[9] = bundle.getString("onbpass");
        messages[10] = bundle.getString("bypbad");
        messages[11] = bundle.getString("outoffar");
        messages[12] = bundle.getString("upsoffar");
        messages[13] = bundle.getString("chfail");
        messages[14] = bundle.getString("upsoutf");
        messages[15] = bundle.getString("upssoff");
        messages[16] = bundle.getString("fanfal");
        messages[17] = bundle.getString("fusefal");
        messages[18] = bundle.getString("genfau");
        messages[19] = bundle.getString("diatestfal");
        messages[20] = bundle.getString("commlost");
        messages[21] = bundle.getString("awapow");
        messages[22] = bundle.getString("shutpen");
        messages[23] = bundle.getString("shuimm");
        messages[24] = bundle.getString("test");

        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /**
     * Returns this renderer set up for a list item. Called for every item, every time the list is
     * repainted.
     * 
     * @param list The list that is being rendered.
     * @param value The list value.
     * @param index Index of the cell rendered.
     * @param isSelected If true selection colors are used.
     * @param cellHasFocus Not used.
     * @return The component to draw the label.
     */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
    		boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        ImageIcon icon = warningIcon;
        String text = (String)value;

        setIcon(icon);
        setText(text);
        setFont(list.getFont());

        return this;
    }

    /** Icon for warning triangle. */
    private ImageIcon warningIcon;

    /** Array of messages for alarm codes. */
    public static String[] messages = new String[25];
}
