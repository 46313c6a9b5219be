/*
 * Menu action for File > Exit that hides the main frame and then ends the JVM with status 0.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
    private MainFrame frame;

    ExitListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.setVisible(false);
        System.exit(0);
    }
}
