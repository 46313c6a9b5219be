package app.guard.ui;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import app.ui.window.WindowUtils;

/**
 * Simple password input dialog that response to password input
 */
public final class PasswordDialog extends JDialog implements WindowListener {
    private JPasswordField passwordField;
    static boolean done = false;

    /**
     * Constructs a new dialog with OK and Cancel buttons
     */
    private PasswordDialog(Frame owner) {
        super(owner, false);
        addWindowListener(this);

        getContentPane().setLayout(null);

        // Go to center of the screen
        WindowUtils.center(this, 245, 140);

        JLabel nameLabel = new JLabel(ResourceBundle.getBundle("i18n/ups").getString("Password"));
        nameLabel.setBounds(10, 20, 60, 20);
        getContentPane().add(nameLabel);

        passwordField = new JPasswordField();
        passwordField.setBounds(70, 20, 150, 20);
        getContentPane().add(passwordField);
        passwordField.addKeyListener(new EnterKeyListener(this));

        JButton okButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        getContentPane().add(okButton);
        okButton.setBounds(10, 80, 80, 20);
        okButton.addActionListener(new PasswordOkListener(this));

        JButton cancelButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(140, 80, 80, 20);
        cancelButton.addActionListener(new PasswordCancelListener(this));

        setVisible(true);
    }

    // Shows the dialog, blocks until input is finished and returns the typed password
    public static String askPassword(Frame frame) {
        done = false;
        PasswordDialog dialog = new PasswordDialog(null);

        // Wait for input finish
        while (!done) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
        }
        // Dispose current dialog
        dialog.dispose();
        return dialog.passwordField.getText();
    }

    public final void windowActivated(WindowEvent e) {
    }

    public final void windowDeactivated(WindowEvent e) {
    }

    public final void windowOpened(WindowEvent e) {
    }

    public final void windowClosed(WindowEvent e) {
    }

    // When user click on close item, indicates done
    public final void windowClosing(WindowEvent e) {
        done = true;
    }

    public final void windowIconified(WindowEvent e) {
    }

    public final void windowDeiconified(WindowEvent e) {
    }

    // Also set status to done when input finish
    static void signalDone() {
        done = true;
    }
}
