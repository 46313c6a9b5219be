package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * The listener for the file open button.
 */
final class SoundFileChooserListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SoundPanel panel;

    /**
     * The constructor.
     * 
     * @param soundPanel the parent panel
     */
    SoundFileChooserListener(final SoundPanel soundPanel) {
        this.panel = soundPanel;
    }

    /**
     * The listener. When a file is selected, it displays into the parent
     * panel's text box.
     * 
     * @param arg0 the event
     */
    @Override
    public final void actionPerformed(final ActionEvent arg0) {
        JFileChooser fileChooser = new JFileChooser();
        int ret = fileChooser.showOpenDialog(panel);
        if (ret == JFileChooser.APPROVE_OPTION) {
            panel.pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
}
