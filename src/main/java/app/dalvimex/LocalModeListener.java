package app.dalvimex;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LocalModeListener implements ItemListener {
  private ConnectionDialog dialog;
  
  LocalModeListener(ConnectionDialog paramConnectionDialog) { this.dialog = paramConnectionDialog; }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent) {
    // Components 2-3 are the serial port controls, 4-29 the SNMP and device address controls.
    Component[] arrayOfComponent = this.dialog.getContentPane().getComponents();
    arrayOfComponent[2].setEnabled(true);
    arrayOfComponent[3].setEnabled(true);
    for (byte b = 4; b < 30; b++)
      arrayOfComponent[b].setEnabled(false); 
  }
}
