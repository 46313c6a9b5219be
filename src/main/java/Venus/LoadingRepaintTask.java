/*
 * Background loop started by startLoading: repaints the applet every 20 ms while loading is set,
 * then has the node named by selectedName write its data once loading ends.
 */
package Venus;

final class LoadingRepaintTask implements Runnable {
    private PowerNETApplet applet;

    LoadingRepaintTask(PowerNETApplet applet) {
        this.applet = applet;
    }

    @Override
    public final void run() {
        while (applet.loading) {
            applet.repaint();
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException ex) {
            }
        }
        applet.findNode(applet.selectedName).writeTo(applet, true);
    }

}
