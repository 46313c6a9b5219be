package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
  private ConnectionDialog dialog;
  
  CancelListener(ConnectionDialog paramConnectionDialog) { this.dialog = paramConnectionDialog; }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent) { this.dialog.dispose(); }
}
