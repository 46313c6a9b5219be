package app.dalvimex;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RemoteModeListener implements ItemListener {
  private ConnectionDialog dialog;
  
  RemoteModeListener(ConnectionDialog paramConnectionDialog) { this.dialog = paramConnectionDialog; }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent) {
    // Components 2-3 are the serial port controls, 4-29 the SNMP and device address controls.
    Component[] arrayOfComponent = this.dialog.getContentPane().getComponents();
    arrayOfComponent[2].setEnabled(false);
    arrayOfComponent[3].setEnabled(false);
    for (byte b = 4; b < 30; b++)
      arrayOfComponent[b].setEnabled(true); 
    this.dialog.updateFieldStates();
  }
}
