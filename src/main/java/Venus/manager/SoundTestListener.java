package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.Mp3Player;

/**
 * The listener for the test button.
 */
final class SoundTestListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SoundPanel panel;

    /**
     * The constructor.
     * 
     * @param p the parent panel
     */
    SoundTestListener(final SoundPanel p) {
        this.panel = p;
    }

    /**
     * The listener. Plays the audio file entered
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        (new Mp3Player()).play(panel.pathField.getText());
    }
}
