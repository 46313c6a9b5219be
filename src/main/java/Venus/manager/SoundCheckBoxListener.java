package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The listener for the enabling check box.
 */
final class SoundCheckBoxListener implements ActionListener {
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
     * @param pan the parent panel
     * @param alarmLevelCombo the combo for UPS events
     */
    SoundCheckBoxListener(final SoundPanel pan, final JComboBox alarmLevelCombo) {
        this.panel = pan;
        this.combo = alarmLevelCombo;
    }

    /**
     * The listener. Updates the enabling state.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        panel.enabledFlags[combo.getSelectedIndex()] = panel.enableBox.isSelected();
    }
}
