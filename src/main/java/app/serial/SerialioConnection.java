package app.serial;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPort;
import Serialio.SerialPortLocal;

import app.ui.Mp3Player;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;

/**
    Serial communication manager over the Serialio library.
    A thread is then in charge of roundtrip comm with the serial station.
 */
public final class SerialioConnection extends SerialConnection
{
    Watchdog watchdog;
    private CommandRunner commandThread;
    SerialPort                port;
    private SerInputStream serInput;    
    private SerOutputStream serOutput;

    //------------------------------------------------------------------------------
    /**
        Constructor.
        Bit rate, safe mode, timeout, retry and PnP arguments are ignored.
        @param port_name Port name.
        @param port_bitrate
        @param port_safe_mode
        @param protocol Protocol used to read replies.
        @param log Where to send text messages.
        @param natural_timeout
        @param port_retry
        @param pnp
    */
    public SerialioConnection(
                              String port_name,
                              int port_bitrate,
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
        // Later passed as retryOnError; when true, periodic-command failures are reported to the
        // protocol.
        retryOnError=true;

        //Creates port dependent interfaces
        try
        {
            log.println("Initializing serial (Serialio) port "+port_name+"...");

            SerialConfig config=new SerialConfig(port_name);

            //now set port params: 1200 bps, 8 data bits, 1 stop bit
            config.setBitRate(4);
            config.setDataBits(3);
            config.setStopBits(0);

            //code for no parity
            config.setParity(0);

            // If opening the port throws, no streams or threads are created and the catch turns
            // the failure into a ConnectionException.
            port=new SerialPortLocal(config);

            //get streams
            serInput=new SerInputStream(port);
            serOutput=new SerOutputStream(port);

            //RTS is not set on SGI
            if(Mp3Player.isIrix())
            {
                System.out.println("New Serial I/O: ATTENZIONE! Sgi non supporta l'RTS!");
            }
            else
            {
                // RTS is raised only on the non-Irix branch.
                port.setRTS(true);
            }
            
            log.println("serial init ok");

            //initializes command thread
            commandThread=new CommandRunner(this,serInput,serOutput,log);

            //starts agent thread, which has already initialized its transport-level
            //dependent fields
            commandThread.start();
        }
        
        catch(Exception fail)
        {
            fail.printStackTrace();
            // The stack trace is printed first, because the exception carries only the port name
            // and not the cause.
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
        if( ! running)
        {
            // running is set only by start(), so execute is refused until then.
            throw new Exception("Cannot execute unscheduled command before protocol start!");
        }

        commandThread.sendUrgent(command);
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

        // Copies both Vectors into arrays in element order. The thread gets this snapshot, so
        // commands added afterwards are not passed on.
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

    /**
        Stops the command loop and the watchdog, and closes the serial port.
    */
    @Override
    public final void stop()
    {
        // Clears both flags shared with the threads; stop returns without waiting for them to
        // finish.
        running=false;

        //now terminate transport connection
        open=false;

        //close serial port
        try
        {
            log.println("Closing serial port");
            // port is always set here, since the constructor throws before returning if it could
            // not be created. A failure on close is ignored.
            port.close();
        }
        catch(IOException ignore)
        {
        }
    }
}
