package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The listener for the enabling check box.
 */
final class ScriptCheckBoxListener implements ActionListener {
    /**
     * The parent panel.
     */
    private ScriptPanel panel;
    /**
     * The combo box.
     */
    private JComboBox combo;

    /**
     * Constructor.
     * 
     * @param p the parent panel
     * @param alarmLevelCombo the combo box for UPS events
     */
    ScriptCheckBoxListener(final ScriptPanel p, final JComboBox alarmLevelCombo) {
        this.panel = p;
        this.combo = alarmLevelCombo;
    }

    /**
     * The listener.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.enabledFlags[combo.getSelectedIndex()] = panel.enableBox.isSelected();
    }
}
