package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final class OkListener implements ActionListener {
  private ConnectionDialog dialog;
  
  OkListener(ConnectionDialog dialog) { this.dialog = dialog; }
  
  @Override
  public final void actionPerformed(ActionEvent event) {
    try {
      new File(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard").mkdirs();
      XMLEncoder xMLEncoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigIRMS.xml")));
      xMLEncoder.writeObject(new Boolean(this.dialog.localRadio.isSelected()));
      xMLEncoder.writeObject(this.dialog.serialPort.getSelectedItem());
      xMLEncoder.writeObject(this.dialog.snmpPort.getText());
      xMLEncoder.writeObject(this.dialog.pollingTime.getText());
      xMLEncoder.writeObject(this.dialog.getCommunity.getText());
      xMLEncoder.writeObject(this.dialog.setCommunity.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp0.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp1.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp2.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp3.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp4.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp5.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp6.getText());
      xMLEncoder.writeObject(this.dialog.deviceIp7.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription0.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription1.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription2.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription3.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription4.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription5.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription6.getText());
      xMLEncoder.writeObject(this.dialog.deviceDescription7.getText());
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable0.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable1.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable2.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable3.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable4.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable5.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable6.isSelected()));
      xMLEncoder.writeObject(new Boolean(this.dialog.deviceEnable7.isSelected()));
      xMLEncoder.writeObject(IrmsDisplay.defaultLimits);
      xMLEncoder.close();
    } catch (FileNotFoundException fileNotFoundException) {
      fileNotFoundException.printStackTrace();
    } 
    ((MainFrame)this.dialog.getOwner()).stopPolling();
    this.dialog.dispose();
  }
}
