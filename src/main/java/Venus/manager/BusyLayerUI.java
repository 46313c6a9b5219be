package Venus.manager;

import java.awt.Graphics2D;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Wraps the tab pane; startPolling sets busy, and stopPolling clears it only when writable is
 * false.
 */
class BusyLayerUI extends AbstractLayerUI {
    private ManagerUI owner;
    BusyLayerUI(ManagerUI owner) {
    super();
            this.owner=owner;
    }

  @Override
  protected void paintLayer(Graphics2D g2, JXLayer l) {
      g2.setFont(g2.getFont().deriveFont(12f));
    // paint the view only while the manager is not busy
    if (!owner.busy) {
       super.paintLayer(g2, l);
    }
  }

}
