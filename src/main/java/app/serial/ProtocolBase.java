/*
 * Base for device protocols: it holds the connection and timeout handler that a subclass assigns,
 * and forwards send, start, close and timeouts to them. started carries readFrame's mark state
 * between calls.
 */
package app.serial;

import java.io.BufferedInputStream;

public abstract class ProtocolBase {
    SerialConnection serial;
    TimeoutHandler timeoutHandler;
    boolean started = false;

    private ProtocolLink link = new ProtocolLink(this);

    ProtocolBase() {
    }

    public final void send(byte[] cmd) throws Exception {
        serial.execute(cmd);
    }

    public final void start() {
        serial.start();
    }

    public abstract int readFrame(byte[] command, BufferedInputStream serIn);

    public final void handleTimeout() {
        timeoutHandler.onTimeout();
    }

    public final void close() {
        serial.stop();
    }
}
