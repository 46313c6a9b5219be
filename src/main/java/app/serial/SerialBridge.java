/*
 * Opens a port through SerialConnection's constructor that starts no worker, sets a 20 ms period
 * and a watchdog limit of 5, and exchanges commands through its terminal. An open failure becomes
 * ConnectionException, and a null reply throws NullPointerException.
 */
package app.serial;

import java.io.PrintStream;

import javax.comm.SerialPort;

public final class SerialBridge {

    private SerialConnection port;

    public SerialBridge(String portName, PrintStream log) throws ConnectionException {
        try {
            port = new SerialConnection(portName, 9600, 8, 1, SerialPort.PARITY_NONE, true, log);
        } catch (Exception e) {
            throw new ConnectionException("Can't open port " + portName);

        }
        port.configure(20, 5, System.out, true);
    }

    public final byte[] send(byte[] cmd, String expectedTag) {
        byte[] ans = port.terminal.sendAndAwaitReply(cmd, expectedTag);
        if (ans == null)
            throw new NullPointerException();
        System.out.println(new String(ans));
        return ans;
    }

    public final void close() {
        port.stop();
    }
}
