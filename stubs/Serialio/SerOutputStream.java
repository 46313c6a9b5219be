/*
 * Stand-in for the Serialio output stream, which no registry serves: the bytes sent out on an
 * open port.
 */
package Serialio;

import java.io.FilterOutputStream;

public class SerOutputStream extends FilterOutputStream {

    public SerOutputStream(SerialPort port) {
        super(((SerialPortLocal) port).output());
    }
}
