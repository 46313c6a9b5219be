/*
 * Disposes the ShutdownDialog given at construction when its action fires, closing that dialog and
 * releasing its window resources.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShutdownCancelListener implements ActionListener {
  private ShutdownDialog window;
  
  ShutdownCancelListener(ShutdownDialog dialog) { this.window = dialog; }
  
  @Override
  public final void actionPerformed(ActionEvent event) { this.window.dispose(); }
}
