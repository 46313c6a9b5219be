package app.licence.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoListener implements ActionListener {

	DemoListener(RegistrationDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt) {
        dialog.licenceField.setText("NW834-S2Z5G-7EG42-DDF89-43UPX");
    }
	
	private RegistrationDialog dialog;
	
}
