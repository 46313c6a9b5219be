/*
 * Opens a byte stream to a device through a javax.comm serial port, a USB device or a network
 * socket, and hands it to a SerialCommandThread worker. Callers queue init and periodic commands
 * in the two vectors; start snapshots them into arrays and passes them to the worker with the
 * period and retry setting. execute accepts one-off commands only after start. The constructor
 * that takes just a log opens a 9600-baud port with no worker and offers a TerminalExecutor
 * instead. stop closes the port, or the streams when no port was opened.
 */
package app.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class SerialConnection {

    InputStream input;

    OutputStream output;
    SerialPort serialPort;
    CommPortIdentifier portId;
    /**
     * Set by start and cleared by stop; execute refuses commands while it is false.
     */
    boolean running = false;
    boolean open = false;

    TerminalExecutor terminal;
    ReplyWatchdog ticker;

    boolean tracing = false;
    /**
     * Copied by start in insertion order, so commands added after start do not reach the worker.
     */
    Vector commands = new Vector();
    Vector periodicCommands = new Vector();
    boolean awaitingStart = true;
    int initIndex;
    /**
     * Passed to the worker by start; every constructor and configure leave it at 20.
     */
    int periodMs = 20;

    int watchdogLimit = 50;
    boolean retryOnError = false;
    PrintStream log = System.out;
    private SerialCommandThread worker;
    ProtocolBase protocol;

    public SerialConnection() {
    }

    public SerialConnection(
            String portName, int baudRate, int dataBits, int stopBits,
            int parity, boolean rts,
            PrintStream log) throws Exception {

        this.log = log;
        log.println("Initializing serial port " + portName + "...");

        Properties props = System.getProperties();

        props.put("SERIAL_PORT_LIST", portName);
        System.setProperties(props);

        portId = CommPortIdentifier.getPortIdentifier(portName);
        // Waits up to 2000 ms to open the port; the link then runs at 9600 baud, 8N1, with RTS
        // raised.
        serialPort = (SerialPort) portId.open("New serial i/o", 2000);
        input = serialPort.getInputStream();
        output = serialPort.getOutputStream();

        // setup the port
        serialPort.setSerialPortParams(9600, 8, 1, SerialPort.PARITY_NONE);
        serialPort.setRTS(true);

        log.println("serial init ok");
        // This constructor starts no worker; SerialBridge sends through terminal instead.
        terminal = new TerminalExecutor(this);
    }

    public SerialConnection(
            String portName, int baudRate, int dataBits, int stopBits,
            int parity, boolean rts,
            ProtocolBase protocol, PrintStream log,
            int timeoutMs, int pollMs, boolean ready) throws ConnectionException {

        try {
            this.protocol = protocol;
            this.log = log;
            this.periodMs = 20;
            this.watchdogLimit = 10;
            this.retryOnError = true;
            log.println("Initializing serial port " + portName + "...");
            // "USB" and names starting with "NET" use streams from UsbDevice or SocketTransport;
            // NET drops its first four characters, so "NET:host" connects to "host".
            if (portName.equals("USB")) {
                UsbDevice device = new UsbDevice();
                input = device.getInputStream();
                output = device.getOutputStream();
            } else if (portName.startsWith("NET")) {
                SocketTransport transport = new SocketTransport(portName.substring(4, portName.length()));
                input = transport.input;
                output = transport.output;
            } else {
                Properties props = System.getProperties();
                props.put("SERIAL_PORT_LIST", portName);
                System.setProperties(props);
                portId = CommPortIdentifier.getPortIdentifier(portName);
                serialPort = (SerialPort) portId.open("New serial i/o", 2000);
                input = serialPort.getInputStream();
                output = serialPort.getOutputStream();
                // Serial ports on this path run at 1200 baud, 8N1, with RTS raised.
                serialPort.setSerialPortParams(1200, 8, 1, SerialPort.PARITY_NONE);
                serialPort.setRTS(true);
            }
            log.println("serial init ok");
            // The worker starts at once, but it gets its command arrays only when start calls
            // configure.
            worker = new SerialCommandThread(this, input, output, log);
            worker.start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ConnectionException("Can't open port " + portName);
        }
    }

    /**
     * Hands the command to the worker's executeSync, but only once start has set running; before
     * that it throws.
     */
    public void execute(byte[] cmd) throws Exception {
        log.println("Sync execute (once): " + new String(cmd));
        if (!running) {
            throw new Exception("Cannot execute unscheduled command before protocol start!");
        }
        worker.executeSync(cmd);
    }

    /**
     * Sets a 20 ms period, a watchdog limit of 5 and retry on, and switches logging to the given
     * stream.
     */
    public void configure(int timeoutMs, int pollMs, PrintStream log, boolean ready) {
        this.periodMs = 20;
        this.watchdogLimit = 5;
        this.log = log;
        this.retryOnError = true;
    }

    public void start() {
        log.println("Start comm");
        running = true;
        // Arrays sized to the vectors and filled in order; the worker receives these copies, not
        // the vectors.
        byte[][] init = new byte[commands.size()][];
        byte[][] periodic = new byte[periodicCommands.size()][];
        Enumeration e = commands.elements();
        int i = 0;
        do {
            if (!e.hasMoreElements())
                break;
            init[i] = (byte[]) e.nextElement();
            i++;
        } while (true);
        e = periodicCommands.elements();
        i = 0;
        do {
            if (!e.hasMoreElements())
                break;
            periodic[i] = (byte[]) e.nextElement();
            i++;
        } while (true);
        worker.configure(init, periodic, periodMs, retryOnError);
    }

    public void stop() {
        // Cleared first, so execute fails from this point on.
        running = false;
        open = false;
        log.println("Closing serial port");
        // serialPort is set only on the port branch; USB and NET close their streams.
        if (serialPort != null) {
            serialPort.close();
        } else {
            try {
                input.close();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
