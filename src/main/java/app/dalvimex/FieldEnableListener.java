package app.dalvimex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

final class FieldEnableListener implements ItemListener {
  private JTextField field;
  
  FieldEnableListener(ConnectionDialog paramConnectionDialog, JTextField paramJTextField) { this.field = paramJTextField; }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent) { this.field.setEnabled((paramItemEvent.getStateChange() == ItemEvent.SELECTED)); }
}
