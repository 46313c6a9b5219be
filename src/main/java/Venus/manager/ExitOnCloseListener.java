/*
 * When the window is closing, calls the static ManagerUI.exitApplication with the stored view;
 * other window events keep WindowAdapter's empty handlers.
 */
package Venus.manager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {

    private ManagerUI view;

    ExitOnCloseListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        ManagerUI.exitApplication(view);
    }
}
