/*
 * Stand-in for the javax.comm port identifier, which no registry serves. It names a serial port
 * (a device path such as /dev/ttyS0, or a pseudo-terminal) and opens it through jSerialComm.
 */
package javax.comm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import com.fazecast.jSerialComm.SerialPort;

public class CommPortIdentifier {

    private final String name;

    private CommPortIdentifier(String name) {
        this.name = name;
    }

    /**
     * The ports of this machine, as jSerialComm lists them, then the paths that the system
     * property javax.comm.ports names (separated by the path separator): jSerialComm lists no
     * pseudo-terminal, such as the line of a stand-in device.
     */
    public static Enumeration getPortIdentifiers() {
        Vector ports = new Vector();
        for (SerialPort port : SerialPort.getCommPorts()) {
            ports.add(new CommPortIdentifier(port.getSystemPortPath()));
        }
        for (String path : System.getProperty("javax.comm.ports", "").split(java.io.File.pathSeparator)) {
            if (path.length() > 0) {
                ports.add(new CommPortIdentifier(path));
            }
        }
        return ports.elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws IOException {
        if (name == null || name.length() == 0) {
            throw new IOException("No such port");
        }
        return new CommPortIdentifier(name);
    }

    public String getName() {
        return name;
    }

    /** Opens the port; the owner name is not kept and the wait is the jSerialComm default. */
    public javax.comm.SerialPort open(String owner, int timeout) throws IOException {
        return new javax.comm.SerialPort(SerialPort.getCommPort(name));
    }
}
