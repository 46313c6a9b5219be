/*
 * Stand-in for the javax.comm serial port, which no registry serves: an open port whose
 * settings and bytes are handed on to jSerialComm.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    public static final int PARITY_NONE = 0;

    private final com.fazecast.jSerialComm.SerialPort port;

    SerialPort(com.fazecast.jSerialComm.SerialPort port) throws IOException {
        this.port = port;
        if (!port.openPort()) {
            throw new IOException("Port in use or missing: " + port.getSystemPortPath());
        }
        // As with javax.comm, a read waits until at least one byte has come.
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
    }

    /** Stop bits are 1 or 2 and parity is 0 none, 1 odd, 2 even, as in javax.comm. */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
        port.setComPortParameters(baudRate, dataBits,
                stopBits == 2 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
                        : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT, parity);
    }

    public void setRTS(boolean on) {
        if (on) {
            port.setRTS();
        } else {
            port.clearRTS();
        }
    }

    public InputStream getInputStream() {
        return port.getInputStream();
    }

    public OutputStream getOutputStream() {
        return port.getOutputStream();
    }

    public void close() {
        port.closePort();
    }
}
