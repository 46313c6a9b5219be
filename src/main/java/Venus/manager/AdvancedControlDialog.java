/*
 * Builds a small dialog of three stacked buttons for advanced device commands: a delayed shutdown
 * and a delayed reboot, both sent through the given controller, and a wake-on-LAN action that is
 * given only the dialog.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

import Venus.UpsController;
import app.ui.window.WindowUtils;

public final class AdvancedControlDialog extends JDialog {

    public AdvancedControlDialog(UpsController f) {
        this.setTitle(ResourceBundle.getBundle("i18n/ManagerBundle").getString("advancedcontrol"));
        // One column 100 dialog units wide, so each appended button gets a row of its own.
        FormLayout layout = new FormLayout("100dlu");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        JButton shutdownButton = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Shutdown"));
        shutdownButton.addActionListener(new ShutdownDelayListener(this, f));
        builder.append(shutdownButton);
        JButton advanceButton = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance5"));
        advanceButton.addActionListener(new RebootDelayListener(this, f));
        builder.append(advanceButton);
        JButton wakeButton = new JButton("Wake On Lan");
        wakeButton.addActionListener(new WakeOnLanListener(this));
        builder.append(wakeButton);
        this.getContentPane().add(builder.getPanel());
        // Centers the dialog, passing a 240 by 150 size.
        WindowUtils.center(this, 240, 150);
    }
}
