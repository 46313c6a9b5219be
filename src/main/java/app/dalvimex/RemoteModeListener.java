/*
 * Disables the serial port controls and enables the controls at content pane indices 4 to 29. It
 * then lets updateFieldStates disable the address fields of unticked rows.
 */
package app.dalvimex;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RemoteModeListener implements ItemListener {
  private ConnectionDialog dialog;
  
  RemoteModeListener(ConnectionDialog dialog) { this.dialog = dialog; }
  
  @Override
  public final void itemStateChanged(ItemEvent event) {
    // Components 2-3 are the serial port controls, 4-29 the SNMP and device address controls.
    Component[] components = this.dialog.getContentPane().getComponents();
    components[2].setEnabled(false);
    components[3].setEnabled(false);
    for (byte b = 4; b < 30; b++)
      components[b].setEnabled(true); 
    this.dialog.updateFieldStates();
  }
}
