/*
 * Mouse listener that init installs on the UPS table; it keeps no reference to the applet.
 */
package Venus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseAdapter extends MouseAdapter {

    TableMouseAdapter(PowerNETApplet powerNETApplet) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }
}
