/*
 * Keeps one device address field enabled only while its enable box is ticked, following every
 * select and deselect event.
 */
package app.dalvimex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

final class FieldEnableListener implements ItemListener {
  private JTextField field;
  
  FieldEnableListener(ConnectionDialog dialog, JTextField field) { this.field = field; }
  
  @Override
  public final void itemStateChanged(ItemEvent event) { this.field.setEnabled((event.getStateChange() == ItemEvent.SELECTED)); }
}
