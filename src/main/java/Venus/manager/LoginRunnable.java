/*
 * Shows the login dialog over the maintenance panel and checks the entered credentials against the
 * stored user list, through an authenticator that is also given the UI.
 */
package Venus.manager;

import org.jdesktop.swingx.JXLoginPane;

import app.guard.ui.LoginAuthenticator;
import app.guard.ui.UserDatabase;

final class LoginRunnable implements Runnable {

    private ManagerUI ui;

    LoginRunnable(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void run() {
        JXLoginPane.showLoginDialog(this.ui.maintenancePanel, new LoginAuthenticator(UserDatabase.getUsers(), this.ui));
    }
}
