package Venus.manager;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The listener for the audio file path text box.
 */
final class SoundTextListener implements DocumentListener {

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
     * @param soundPanel the parent panel
     * @param comboBox the combo box for UPS alarms
     */
    SoundTextListener(final SoundPanel soundPanel, final JComboBox comboBox) {
        this.panel = soundPanel;
        this.combo = comboBox;
    }

    /**
     * The listener. Updates the text.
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
