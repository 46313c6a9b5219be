/*
 * Stand-in for the Serialio port, which no registry serves: the calls the port's users make.
 */
package Serialio;

import java.io.IOException;

public interface SerialPort {

    void setRTS(boolean on);

    void putString(String text) throws IOException;

    void close() throws IOException;
}
