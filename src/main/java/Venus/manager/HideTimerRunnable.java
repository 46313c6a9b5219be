/*
 * Hides the alert window once the shared alert delay, counted down by one every 10 ms, drops below
 * zero; a delay of 300 keeps the window up for about three seconds.
 */
package Venus.manager;

final class HideTimerRunnable implements Runnable {

    HideTimerRunnable(ManagerUI ui) {
    }

    @Override
    public final void run() {
        try {
            while (true) {
                Thread.sleep(10L);
                if (--ManagerUI.alertDelay < 0) {
                    ManagerUI.alertDelay = 0;
                    ManagerUI.alertWindow.setVisible(false);
                }
            }
        } catch (InterruptedException ex) {
            return;
        }
    }
}
