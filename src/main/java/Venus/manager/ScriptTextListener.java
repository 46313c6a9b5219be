package Venus.manager;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The listener for the entered command.
 */
final class ScriptTextListener implements DocumentListener {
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
     * @param scriptPanel the parent panel
     * @param comboBox the combo box for UPS events.
     */
    ScriptTextListener(final ScriptPanel scriptPanel, final JComboBox comboBox) {
        this.panel = scriptPanel;
        this.combo = comboBox;
    }

    /**
     * Update the command.
     * 
     * @param e the event
     */
    @Override
    public final void insertUpdate(final DocumentEvent e) {
        panel.messages[combo.getSelectedIndex()] = panel.pathField.getText();
    }

	@Override
	public final void removeUpdate(DocumentEvent e) {
		 panel.messages[combo.getSelectedIndex()] = panel.pathField.getText();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		 panel.messages[combo.getSelectedIndex()] = panel.pathField.getText();
	}
}
