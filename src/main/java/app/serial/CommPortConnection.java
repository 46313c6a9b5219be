package app.serial;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
    Serial communication manager over javax.comm, USB or network.
    A thread is then in charge of roundtrip comm with the serial station.
 */
public final class CommPortConnection extends SerialConnection
{
    /**
     * Package-visible so that CommPortCommandThread can create and start the watchdog.
     */
    CommPortReplyWatchdog watchdog;
    private CommPortCommandThread commandThread;

    //------------------------------------------------------------------------------
    /**
        Constructor.
        Bit rate, handshake, data bits, parity, safe mode, timeout, retry and
        PnP arguments are ignored.
        @param port_name Port name: "USB", "NET:host" or a serial port name such as COM1.
        @param port_bitrate
        @param port_handshake 
        @param port_databits
        @param port_parity
        @param port_safe_mode
        @param protocol Protocol used to read replies.
        @param log Where to send text messages.
        @param natural_timeout
        @param port_retry
        @param pnp
    */
    public CommPortConnection(String port_name,
                              int port_bitrate,
                              int port_handshake,
                              int port_databits,
                              int port_parity,
                              boolean port_safe_mode,
                              ProtocolBase protocol,
                              PrintStream log,
                              int natural_timeout,
                              int port_retry,
                              boolean pnp)
            throws ConnectionException
    {
        //initializations
        this.protocol=protocol;
        this.log=log;

        //period of scheduled commands, in ms
        periodMs=20;

        //watchdog limit, in 100 ms ticks
        watchdogLimit=10;
        // Later passed as retryOnError; when true, periodic-command failures are reported to
        // protocol.handleTimeout.
        retryOnError=true;

        //Creates port dependent interfaces
        try
        {
            log.println("Initializing serial (98) port "+port_name+"...");

            //USB device
            if(port_name.equals("USB"))
            {
                UsbDevice usb=new UsbDevice();
                input=usb.getInputStream();
                output=usb.getOutputStream();
            }
            else if(port_name.startsWith("NET"))
            {
                SocketTransport net=new SocketTransport(port_name.substring(4,port_name.length()));
                input=net.input;
                output=net.output;
            }
            else
            {
                Properties props=System.getProperties();
                props.put("SERIAL_PORT_LIST",port_name);
                System.setProperties(props);
                portId=CommPortIdentifier.getPortIdentifier(port_name);
                // javax.comm waits up to 2000 ms for the port if another owner holds it.
                serialPort=(SerialPort)portId.open("New serial i/o",2000);
                input=serialPort.getInputStream();
                output=serialPort.getOutputStream();
                // The line is fixed at 1200 bps, 8 data bits, 1 stop bit and no parity; the bit
                // rate, data bits and parity arguments are not used.
                serialPort.setSerialPortParams(1200,8,1,SerialPort.PARITY_NONE);
                serialPort.setRTS(true);
            }

            log.println("serial init ok");

            //initializes command thread
            commandThread=new CommPortCommandThread(this, input, output, log);

            //starts agent thread, which has already initialized its transport-level
            //dependent fields
            commandThread.start();
        }

        catch(Exception fail)
        {
            // Every failure, including an unknown port name, becomes this exception carrying only
            // the port name; the cause is not attached.
            throw new ConnectionException("Can't open port "+port_name);
        }
    }

    /**
        Sends a command once, waiting until the command thread has executed it.
        @param command Bytes to be sent.
        @throws Exception If communication has not been started.
    */
    @Override
    public final void execute(byte[] command) throws Exception
    {
        //launch execute command
        log.println("Sync execute (once): "+new String(command));

        //only allowed once comm started
        if(!(running))
        {
            // running is set only by start(), so execute is refused until then.
            throw new Exception ("Cannot execute unscheduled command before protocol start!");
        }

        // Blocks until the command thread has sent the command and handled its reply.
        commandThread.executeSync(command);
    }

    /**
        Resets timing settings and log. Timeout, retry and safe mode arguments are ignored.
        @param natural_timeout Ignored.
        @param port_retry Ignored.
        @param log Where to send text messages.
        @param safe_mode_locked Ignored.
    */
    @Override
    public final void configure(int natural_timeout, int port_retry, PrintStream log, boolean safe_mode_locked)
    {
        //period of scheduled commands, in ms
        periodMs=20;

        //watchdog limit, in 100 ms ticks
        watchdogLimit=5;
        this.log=log;

        retryOnError=true;
    }

    /**
        Begin communicating loop with agents.
    */
    @Override
    public final void start()
    {
        log.println("Start comm");
        int i=0;
        int j=0;

        //ready to send
        running=true;

        // Copies both Vectors into arrays in element order. The thread works on this snapshot, so
        // commands added afterwards are not sent.
        byte[][] ic=new byte[commands.size()][];
        byte[][] pc=new byte[periodicCommands.size()][];

        for(Enumeration e=commands.elements();e.hasMoreElements();i++)
        {
            ic[i]=(byte[])e.nextElement();
        }

        for(Enumeration e=periodicCommands.elements();e.hasMoreElements();j++)
        {
            pc[j]=(byte[])e.nextElement();
        }

        //tell comm thread what we'll be talking about...
        commandThread.configure(ic, pc, periodMs, retryOnError);
    }
}
