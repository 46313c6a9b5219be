package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShutdownCancelListener implements ActionListener {
  private ShutdownDialog window;
  
  ShutdownCancelListener(ShutdownDialog paramShutdownDialog) { this.window = paramShutdownDialog; }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent) { this.window.dispose(); }
}
