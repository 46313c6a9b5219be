/*
 * Closes the connection dialog when Cancel is pressed, only disposing it and writing nothing to
 * the settings file.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
  private ConnectionDialog dialog;
  
  CancelListener(ConnectionDialog dialog) { this.dialog = dialog; }
  
  @Override
  public final void actionPerformed(ActionEvent event) { this.dialog.dispose(); }
}
