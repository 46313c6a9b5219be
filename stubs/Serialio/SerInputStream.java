/*
 * Stand-in for the Serialio input stream, which no registry serves: the bytes that come in on
 * an open port.
 */
package Serialio;

import java.io.FilterInputStream;

public class SerInputStream extends FilterInputStream {

    public SerInputStream(SerialPort port) {
        super(((SerialPortLocal) port).input());
    }
}
