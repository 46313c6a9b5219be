/*
 * Stand-in for the Serialio local port, which no registry serves: opens the configured port
 * through jSerialComm and carries its bytes.
 */
package Serialio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortLocal implements SerialPort {

    final com.fazecast.jSerialComm.SerialPort port;

    public SerialPortLocal(SerialConfig config) throws IOException {
        port = com.fazecast.jSerialComm.SerialPort.getCommPort(config.portName);
        port.setComPortParameters(SerialConfig.BIT_RATES[config.bitRate], 5 + config.dataBits,
                config.stopBits == 1 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
                        : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT, config.parity);
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
        if (!port.openPort()) {
            throw new IOException("Port in use or missing: " + config.portName);
        }
    }

    public void setRTS(boolean on) {
        if (on) {
            port.setRTS();
        } else {
            port.clearRTS();
        }
    }

    public void putString(String text) throws IOException {
        OutputStream out = port.getOutputStream();
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    public void close() throws IOException {
        port.closePort();
    }

    InputStream input() {
        return port.getInputStream();
    }

    OutputStream output() {
        return port.getOutputStream();
    }
}
