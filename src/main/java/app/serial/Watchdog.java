package app.serial;

/*
 * Watchdog.java
 * Counts 100 ms ticks while the connection is open, so that operations
 * that take too long can detect that the limit was exceeded.
 */
final class Watchdog extends Thread {

    /**
     * Counts 100 ms ticks since the last reset.
     */
    private int counter = 0;
    private int limit;
    private SerialioConnection owner;

    public Watchdog(SerialioConnection owner, int limit) {
        this.owner = owner;
        this.limit = limit;
    }

    /**
     * Reset the watchdog counter to 0.
     */
    public final void reset() {
        update(true);
    }

    /**
     * Determine if the watchdog will continue to run or expire operation
     *
     * @return true if the operation should be aborted
     */
    public final boolean expired() {

        // unlimited wait times
        if (limit == 9999) {
            return false;
        }

        // check timeout
        return limit < counter;

    }

    /**
     * Synchronized so a reset and a tick never interleave. With limit 30, expired() turns true on
     * the 31st tick, about 3.1 s after a reset.
     */
    private synchronized void update(boolean reset) {
        if (reset) {
            counter = 0;
        } else {
            counter++;
        }
    }

    @Override
    public final void run() {

        try {
            // Ticking stops once the owner is closed, which ends this thread.
            while (owner.open) {
                Thread.sleep(100);
                update(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
