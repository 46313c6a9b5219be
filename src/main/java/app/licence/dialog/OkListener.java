/*
 * Handles the OK button of the registration dialog. The key is taken either as the unused demo key
 * or after it passes the licence check against the name and company fields. An accepted key is
 * saved through the user database and stored in the monitor frame's static companyName. A rejected
 * key shows a localized error message.
 */
package app.licence.dialog;

import app.ui.EventLog;
import app.ui.LicenseKey;
import app.ui.MonitorFrame;
import app.guard.ui.UserDatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class OkListener implements ActionListener {

	OkListener(RegistrationDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		String regNum = dialog.licenceField.getText();
		// the demo key is accepted unchecked only while no user, log or registration file exists yet
		boolean unusedDemo = regNum.equals(new String(LicenseKey.getTrialKey()))
				&& !new File(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/", UserDatabase.filePath).exists()
				&& !new File(EventLog.LOG_PATH).exists()
				&& !new File(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/Registration.der").exists();
        // The && short-circuits, so the licence check runs only when the key does not qualify as
        // the unused demo key.
        if (!unusedDemo && !LicenseKey.checkLicense(dialog.nameField.getText(), dialog.companyField.getText(), regNum, true)) {
        	ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
            JOptionPane.showMessageDialog(dialog, bundle.getString("wronglic"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
        else {
        	MonitorFrame.companyName = regNum;
        	UserDatabase.saveRegistration(dialog.nameField.getText(), dialog.companyField.getText(), dialog.licenceField.getText());
        }
        // Runs after both branches, so a rejected key also closes the dialog.
        dialog.dispose();
    }
    
    private RegistrationDialog dialog;
}
