package app.serial;

/**
 * This thread is in charge of the reply watchdog.<br>
 * While the connection is open, it increments a counter every 100 ms; once the
 * counter exceeds the limit (unless the limit is 9999), the reply is considered
 * timed out.<br>
 */
final class CommPortReplyWatchdog extends Thread
{
    private CommPortConnection owner;

    private int elapsedTicks=0;
    /**
     * The limit is in 100 ms ticks; the value 9999 disables expiry entirely.
     */
    private int limit;

    public CommPortReplyWatchdog(CommPortConnection owner, int timeout)
    {
        this.owner=owner;
        limit=timeout;
    }

    /**
     * Resets the watchdog to zero so that the next cycle will start again the countdown.
     */
    public final void reset()
    {
        step(true);
    }

    /**
     * If this returns true, peer won't reply anymore: a comm error has occurred.
     * @return Watchdog status flag.
     */
    public final boolean isExpired()
    {
        if(limit == 9999)
        {
            return false;
        }
        else if(limit < elapsedTicks)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Resets or increments the tick counter.
     * @param reset To reset or tick.
     */
    private synchronized void step(boolean reset)
    {
        if(reset)
        {
            elapsedTicks=0;
        }
        else
        {
            elapsedTicks++;
        }
    }

    /**
     * Counts time until timeout.
     */
    public final void run()
    {
        try
        {
            // Ticks only while owner.open is true. CommPortConnection.stop clears it, ending
            // this loop, and the counter stops.
            while(owner.open)
            {
                sleep(100);
                step(false);
            }
        }

        catch(Exception ignore)
        {
            ignore.printStackTrace();
        }
    }
}
