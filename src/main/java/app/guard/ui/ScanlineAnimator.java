package app.guard.ui;

/**
 * A scanline animator encapsulates a thread that iterates through the scanlines of its panel.
 */
final class ScanlineAnimator extends Thread {
    /**
     * Constructs a new animator thread.
     * 
     * @param delay Requested delay; the animator always waits 20 milliseconds between steps.
     */
    public ScanlineAnimator(ScanlinePanel panel, int delay) {
        this.panel = panel;
        this.delayMs = 20;
    }

    /**
     * Requests that the thread stop execution. The thread may not stop immediately.
     */
    public final synchronized void requestStop() {
        stopRequested = true;
    }

    /**
     * Checks if the thread is requested to stop.
     * 
     * @return True if it has been requested, false if not.
     */
    private synchronized boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Run method.
     */
    public final void run() {
        // Assume not stopped
        stopRequested = false;

        while (!isStopRequested()) {
            panel.advanceScan();

            // Sleep a bit
            try {
                sleep(delayMs);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Whether a stop is requested. */
    private boolean stopRequested;

    /** Panel being animated. */
    private final ScanlinePanel panel;

    /** Amount of time to sleep, in ms. */
    private final int delayMs;
}
