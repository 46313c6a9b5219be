/*
 * Runnable that reapplies the current look and feel to a frame's whole component tree, posted to
 * the event thread by MonitorFrame.loadSettings.
 */
package app.ui;

import javax.swing.SwingUtilities;

final class UiRefresher
implements Runnable
{
    private MonitorFrame frame;

    UiRefresher(MonitorFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void run() {
        SwingUtilities.updateComponentTreeUI(this.frame);
    }
}
