package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The listener for the combo box selection.
 */
final class ScriptSelectionListener implements ActionListener {
    /**
     * The parent panel.
     */
    private ScriptPanel panel;
    /**
     * The combo box.
     */
    private JComboBox combo;

    /**
     * The constructor.
     * 
     * @param scriptPanel the parent panel
     * @param levelCombo the combo box for UPS events
     */
    ScriptSelectionListener(final ScriptPanel scriptPanel, final JComboBox levelCombo) {
        this.panel = scriptPanel;
        this.combo = levelCombo;
    }

    /**
     * The listener.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.enableBox.setSelected(panel.enabledFlags[combo.getSelectedIndex()]);
        panel.pathField.setText(panel.messages[combo.getSelectedIndex()]);
    }
}
