package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * The listener for the file open button.
 */
final class ScriptFileChooserListener implements ActionListener {
    /**
     * The parent window.
     */
    private ScriptPanel panel;

    /**
     * Constructor.
     * 
     * @param scriptPanel the parent panel
     */
    ScriptFileChooserListener(final ScriptPanel scriptPanel) {
        this.panel = scriptPanel;
    }

    /**
     * The listener.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        JFileChooser fileChooser = new JFileChooser();
        int ret = fileChooser.showOpenDialog(panel);
        if (ret == JFileChooser.APPROVE_OPTION) {
            panel.pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
}
