package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * The listener for the test button.
 */
final class ScriptTestListener implements ActionListener {

    /**
     * The parent panel.
     */
    private ScriptPanel panel;

    /**
     * Constructor.
     * 
     * @param scriptPanel THe parent panel
     */
    ScriptTestListener(final ScriptPanel scriptPanel) {
        panel = scriptPanel;
    }

    /**
     * The listener. Executes the command.
     */
    @Override
    public final void actionPerformed(final ActionEvent arg0) {
        try {
            Runtime.getRuntime().exec(panel.pathField.getText());
        } catch (IOException e) {
            return;
        }
    }
}
