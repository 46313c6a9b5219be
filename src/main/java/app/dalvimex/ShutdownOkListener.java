/*
 * Checks the shutdown and restore times, encodes the chosen unit into the restore time, and sends
 * a setpoint for the slot and the indicator byte over the owner's serial protocol.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.serial.DeviceProtocol;

final class ShutdownOkListener implements ActionListener {
	private ShutdownDialog dialog;

	ShutdownOkListener(ShutdownDialog dialog) {
		this.dialog = dialog;
	}

	  public final void actionPerformed(ActionEvent event) {
          try {
              int shutdownTime = Integer.parseInt(dialog.shutdownField.getText());
              int restoreTime = Integer.parseInt(dialog.restoreField.getText());
              // Out-of-range values reuse the parse-error path, so bad ranges and bad text both
              // show the same message.
              if ((shutdownTime < 0) || (restoreTime < 0)
                      || (shutdownTime > 0xfffe) || (restoreTime > 0x7fff)) {
                  throw new NumberFormatException();
              }
              // Minutes are flagged in bit 15, so 10 minutes is sent as 10 + 0x8000 = 32778; the
              // 0x7fff limit keeps that bit free.
              if (dialog.unitBox.getSelectedIndex() > 0) {
                  restoreTime += 0x8000;
              }
              DeviceProtocol protocol = ((MainFrame) dialog.getOwner()).serialProtocol;
              try {
                  protocol.send(protocol.buildSetpoint(dialog.slot,
                          dialog.collectBits(), shutdownTime, restoreTime));
              } catch (Exception ex) {
                  ex.printStackTrace();
              }
          } catch (NumberFormatException ex) {
              JOptionPane.showMessageDialog(dialog.getOwner(),
                      new String[]{"Shutdown must be between 0 and 65534",
                              "Restore must be between 0 and 32767"},
                      "IRMSTools", JOptionPane.ERROR_MESSAGE);
          }
	  }

}
