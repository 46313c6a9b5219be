/*
 * Saves the connection dialog's settings when OK is pressed, then stops the main window's polling
 * and closes the dialog. The settings go to an XML file under the ALLUSERSPROFILE folder as 31
 * objects. They are written in exactly the order ConnectionDialog's constructor reads them back,
 * so both lists must change together.
 */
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
      // Creates the folder if needed; mkdirs returns false rather than throwing when the folder
      // already exists, and the result is not checked.
      new File(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard").mkdirs();
      XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigIRMS.xml")));
      // Booleans are boxed because XMLEncoder writes objects; the flag is true when Local is
      // selected.
      encoder.writeObject(new Boolean(this.dialog.localRadio.isSelected()));
      encoder.writeObject(this.dialog.serialPort.getSelectedItem());
      encoder.writeObject(this.dialog.snmpPort.getText());
      encoder.writeObject(this.dialog.pollingTime.getText());
      encoder.writeObject(this.dialog.getCommunity.getText());
      encoder.writeObject(this.dialog.setCommunity.getText());
      encoder.writeObject(this.dialog.deviceIp0.getText());
      encoder.writeObject(this.dialog.deviceIp1.getText());
      encoder.writeObject(this.dialog.deviceIp2.getText());
      encoder.writeObject(this.dialog.deviceIp3.getText());
      encoder.writeObject(this.dialog.deviceIp4.getText());
      encoder.writeObject(this.dialog.deviceIp5.getText());
      encoder.writeObject(this.dialog.deviceIp6.getText());
      encoder.writeObject(this.dialog.deviceIp7.getText());
      encoder.writeObject(this.dialog.deviceDescription0.getText());
      encoder.writeObject(this.dialog.deviceDescription1.getText());
      encoder.writeObject(this.dialog.deviceDescription2.getText());
      encoder.writeObject(this.dialog.deviceDescription3.getText());
      encoder.writeObject(this.dialog.deviceDescription4.getText());
      encoder.writeObject(this.dialog.deviceDescription5.getText());
      encoder.writeObject(this.dialog.deviceDescription6.getText());
      encoder.writeObject(this.dialog.deviceDescription7.getText());
      encoder.writeObject(new Boolean(this.dialog.deviceEnable0.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable1.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable2.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable3.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable4.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable5.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable6.isSelected()));
      encoder.writeObject(new Boolean(this.dialog.deviceEnable7.isSelected()));
      // Writes back the limits array as it currently stands in IrmsDisplay, so saving here keeps
      // it.
      encoder.writeObject(IrmsDisplay.defaultLimits);
      // Closing flushes the buffered stream; without it the file may be left incomplete.
      encoder.close();
    } catch (FileNotFoundException fileNotFoundException) {
      fileNotFoundException.printStackTrace();
    } 
    ((MainFrame)this.dialog.getOwner()).stopPolling();
    this.dialog.dispose();
  }
}
