package app.guard.ui;

import java.net.InetAddress;

import app.asn1.Community;

public class SnmpSettings {

    /** Timeout values to use while sending SNMP packets. */
    public int[] timeouts = { 3000, 3000, 3000 };

    /** Size of the buffer used for storing incoming messages. */
    public int bufferSize = 65536;

    /** The address of the IP device to connect to. */
    public InetAddress address = null;

    /** The port of the IP device. */
    public int port = 161;

    /** The timeout values to use when receiving SNMP stuff. */
    public int[] retryTimeouts = timeouts;

    /** The maximum size of an incoming datagram. */
    public int maxSize = bufferSize;

    /** The community name to use in outgoing packets. */
    public String community = Community.publicCommunity;

    /**
     * Constructs a new snmp settings block with default values.
     */
    public SnmpSettings() {
    }

    /**
     * Constructs a new snmp settings block with the given address and port.
     */
    public SnmpSettings(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }
}
