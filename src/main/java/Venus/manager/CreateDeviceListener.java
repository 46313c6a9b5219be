/*
 * Turns the dialog's inputs into a DeviceNode when create is pressed and closes the dialog. If the
 * host does not resolve, it shows an error and leaves the dialog open.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

final class CreateDeviceListener implements ActionListener {
	private AddSnmpDeviceDialog dialog;
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		String name=dialog.nameField.getText();
		try {
			// Resolving first means an unknown host stops everything before a node is built.
			// InetAddress.getByName may perform a name lookup at this point.
			InetAddress ipAddress=InetAddress.getByName( dialog.hostnameField.getText() );

			String description=dialog.descriptionArea.getText();
			String hostname=dialog.hostnameField.getText();
			// 161 is the standard SNMP agent port, used unless the custom port button is chosen.
			int port = 161;
			String publicCommunity=dialog.publicCommunityField.getText();
			String privateCommunity=dialog.privateCommunityField.getText();
			if (dialog.customPortButton.isSelected()) port=(Integer) dialog.portSpinner.getValue();
			
			// device type codes: UPS 10, EATON 12, IRMS 11
			int type=10;
			if (dialog.typeComboBox.getSelectedIndex()==1)
				type =12;
			if (dialog.typeComboBox.getSelectedIndex()==2)
				type =11;
				
			DeviceNode newDevice=new DeviceNode(name,description,hostname,port,162,ipAddress,null,0,0,publicCommunity,privateCommunity,type);
			// from the map the device goes into the map's folder, else beside the tree's selection
			if (dialog.parent!=null) {
				// Only this path calls TrapReceiver.listen and markModified here.
				dialog.parent.addNode(newDevice);
				TrapReceiver.listen(newDevice);
				dialog.manager.markModified();
			} else
				dialog.manager.insertNode(newDevice);
			
			dialog.dispose();

		} catch (UnknownHostException e) {
			JOptionPane.showMessageDialog(dialog, dialog.bundle.getString("wrongip"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	CreateDeviceListener(AddSnmpDeviceDialog dialog) {
		this.dialog=dialog;
	}
}
