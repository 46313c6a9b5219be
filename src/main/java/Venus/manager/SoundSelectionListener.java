package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The listener for the combo box selection.
 */
final class SoundSelectionListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SoundPanel panel;
    /**
     * The combo box reference.
     */
    private JComboBox combo;

    /**
     * The constructor.
     * 
     * @param p the parent panel
     * @param alarmLevelCombo the combo box for UPS events
     */
    SoundSelectionListener(final SoundPanel p, final JComboBox alarmLevelCombo) {
        this.panel = p;
        this.combo = alarmLevelCombo;
    }

    /**
     * The listener. Sets the text and the checkbox according to the enabling
     * state.
     * 
     * @param event the event
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.enableBox.setSelected(panel.enabledFlags[combo.getSelectedIndex()]);
        panel.pathField.setText(panel.messages[combo.getSelectedIndex()]);
    }
}
