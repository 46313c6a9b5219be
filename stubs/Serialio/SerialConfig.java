/*
 * Stand-in for the Serialio port settings, which no registry serves: a port name and its line
 * settings given as codes.
 */
package Serialio;

public class SerialConfig {

    /** Bit rates by code: each code doubles the rate of the one before. */
    static final int[] BIT_RATES = {75, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400};

    final String portName;
    int bitRate = 7;
    int dataBits = 3;
    int stopBits = 0;
    int parity = 0;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    /** A code of BIT_RATES: 4 is 1200 bit/s. */
    public void setBitRate(int code) {
        bitRate = code;
    }

    /** 0 to 3 for 5 to 8 data bits. */
    public void setDataBits(int code) {
        dataBits = code;
    }

    /** 0 for one stop bit, 1 for two. */
    public void setStopBits(int code) {
        stopBits = code;
    }

    /** 0 none, 1 odd, 2 even. */
    public void setParity(int code) {
        parity = code;
    }
}
