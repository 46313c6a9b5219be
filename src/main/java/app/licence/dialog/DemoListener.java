/*
 * Puts the trial key into the registration dialog's licence field when clicked, so a following OK
 * press can accept it as the unused demo key.
 */
package app.licence.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.LicenseKey;

final class DemoListener implements ActionListener {

	DemoListener(RegistrationDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt) {
        dialog.licenceField.setText(LicenseKey.getTrialKey());
    }
	
	private RegistrationDialog dialog;
	
}
