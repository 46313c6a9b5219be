/*
 * Asks for the Secure SNMP password in a dialog over one unit display, on a thread of its own. It
 * keeps the entry in MainFrame.enteredPassword for 60 s and then clears it.
 */
package app.dalvimex;

import javax.swing.JOptionPane;

final class PasswordPrompt implements Runnable {
    private IrmsDisplay unit;

    PasswordPrompt(MainFrame frame, IrmsDisplay unit) {
        this.unit = unit;
    }

    @Override
    public final void run() {
        MainFrame.enteredPassword = JOptionPane.showInputDialog(unit, "Please input Secure SNMP password and repeat the command", "Password requested", JOptionPane.WARNING_MESSAGE);
        try { // Keep the password for one minute, then forget it
            Thread.sleep(60000l);
        } catch (final InterruptedException exc) {
        }
        MainFrame.enteredPassword = null;
    }
}
