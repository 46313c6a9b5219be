package app.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
    Command thread implementation.

    Waits for the port, then sends the initialization commands, restarting
    them from the first one whenever one fails.
    Afterwards executes one-shot commands, queued commands and periodic
    commands until the connection is stopped.
 */
final class CommPortCommandThread extends Thread
{
    /**
     * The connection whose shared flags (open, awaitingStart, running, initIndex), watchdog and
     * protocol this thread reads and writes.
     */
    private CommPortConnection owner;
    
    //transmit/receive streams
    private InputStream        input;
    private OutputStream       output;
    private PrintStream        log;
    private boolean            started=false;
    private Vector             asyncQueue=new Vector();
    private int                periodMillis;
    private byte[][]           initCommands;
    private byte[][]           periodicCommands;
    private volatile boolean   syncPending=false; //used by command thread itself
    private byte[]             syncCommand;
    private boolean            syncOnce;
    private boolean            retryOnError;

    /**
        Creates new instance.
        @param owner Transport object.
        @param input Input stream.
        @param output Output stream.
        @param log Log.
    */
    CommPortCommandThread(CommPortConnection owner,InputStream input,OutputStream output,PrintStream log)
    {
        this.owner=owner;
        this.input=input;
        this.output=output;
        this.log=log;
        // The watchdog ticks only while open is true, so the flag is set before the watchdog
        // thread starts; stop clears it to end the watchdog.
        owner.open = true;
        
        //Watchdog initialization
        owner.watchdog=new CommPortReplyWatchdog(owner,owner.watchdogLimit);
        owner.watchdog.start();        
    }

    /**
        Configures queues and behaviour.
        @param initCommands Commands to be sent for initialization.
        @param periodicCommands Commands to be executed forever.
        @param periodMillis Period for scheduled commands.
        @param retryOnError If set, scheduled command errors are reported to the protocol.
    */
    public final void configure(byte[][] initCommands,byte[][] periodicCommands, int periodMillis, boolean retryOnError)
    {
        this.initCommands=initCommands;
        this.periodicCommands=periodicCommands;
        this.periodMillis=periodMillis;
        this.retryOnError=retryOnError;
        // Clearing awaitingStart ends the port-probe loops in run, which then go on to the init
        // commands.
        owner.awaitingStart=false;
    }

    /**
        Removes command from queue. This method is synchronized so as to grant that
        queue elements are consistent!
        @param empty Unused.
        @return An element from queue.
    */
    private synchronized byte[] dequeue(byte[] empty)
    {
        byte[] result;

        //remove element
        result=(byte[])asyncQueue.elementAt(0);
        asyncQueue.removeElementAt(0);

        return result;
    }

    /**
        Sends a single command, immediately, without scheduling it.
        Waits until the command thread has executed it.
        @param command Command to send.
    */
    public final synchronized void executeSync(byte[] command) throws InterruptedException
    {
        // syncOnce makes run try the command once: a failure is reported to the protocol and then
        // dropped, not retried.
        syncOnce=true;
        syncCommand=command;
        syncPending=true;
        // Blocks, polling every 100 ms, until run clears syncPending after the send and reply.
        // Because the method is synchronized, only one sync command can be pending at a time.
        while(syncPending)
        {
            sleep(100);
        }
    }

    /**
        Starts endless command loop.
    */
    public final void run()
    {
        int  i;
        int scanning=1;

        try
        {
            //essentially, waits 0,6 s 
            sleep(600);

            System.out.print("PnP String: ");

            if(input.available()==0)
            {
                System.out.println("n/a");
            }
            else
            {
                do
                {
                    // The & 0x7F keeps the low 7 bits; for example, 0xC1 prints as 'A' (0x41).
                    for(int n=0;n<input.available();n++)
                    {
                        //return value is a byte and has to be cast to a char for display
                        System.out.print((char)(input.read()&0x7F));
                    }

                    //sleep 0.6 s
                    sleep(600);
                }
                while(input.available()>0);
            }
        }

        catch(Exception ignore)
        {
        }

        while(owner.awaitingStart)
        {
            scanning=1;

            //wait until start, then probe the port
            while(scanning!=0&&owner.awaitingStart)
            {
                while(owner.awaitingStart)
                {
                    try
                    {
                        sleep(100);
                    }
                    catch(Exception ignore)
                    {
                        ignore.printStackTrace();
                    }
                }

                log.println("Executing: null");
                // With a null command nothing is written; this only waits for a reply frame. A
                // result of 0 ends the probe loop.
                scanning=sendCommand(null);

                try
                {
                    sleep(100);
                }
                catch(Exception ignore)
                {
                    ignore.printStackTrace();
                }
            }
        }

        //perform connection commands, restarting from the first one on any error
        for(owner.initIndex=0; owner.initIndex<initCommands.length; owner.initIndex++)
        {
            log.println("Executing: "+new String(initCommands[owner.initIndex]));
            if(sendCommand(initCommands[owner.initIndex])!=0)
            {
                owner.initIndex=-1;
            }
        }

        //index of the next periodic command
        i=0;

        //run until stopped
        while(owner.running)
        {
            /* service pending one-shot commands, if any
               Unscheduled: will send immediately
             */
            if(syncPending)
            {
                log.println("Executing: "+new String(syncCommand));
                if(syncOnce)
                {
                    if(sendCommand(syncCommand)!=0)
                    {
                        owner.protocol.handleTimeout();
                        log.println("Unscheduled sync command error, ignoring");
                    }
                }
                else
                {
                    while(sendCommand(syncCommand)!=0)
                    {
                        owner.protocol.handleTimeout();
                        log.println("Unscheduled sync command error, retrying");
                    }
                }
                // Cleared only after the send has finished, which is what releases the caller
                // blocked in executeSync.
                syncPending=false;
                continue;
            }
            /* service pending scheduled command, between each one
               wait for some time as specified during initialization
               Scheduled: will execute only if there are no immediate
               commands to execute.
            */
            else if( ! ((asyncQueue.isEmpty())&&(periodicCommands.length==0)) )
            {
                if(asyncQueue.isEmpty())
                {
                    try
                    {
                        // With periodMillis 20 (periodMs), at least 20 ms pass between the end of
                        // one periodic command and the start of the next.
                        sleep(periodMillis);
                    }
                    catch(InterruptedException ignore)
                    {
                    }

                    log.println("Executing: "+new String(periodicCommands[i]));
                    if(sendCommand(periodicCommands[i])!=0)
                    {
                        if(retryOnError)
                        {
                            owner.protocol.handleTimeout();
                        }
                        log.println("Scheduled command error, ignoring");
                    }
                    // Cycles round the list: with 3 commands the order is 0, 1, 2, 0. This point
                    // is reached only when the length is non-zero, so the modulo never divides by
                    // zero.
                    i=(i+1)%periodicCommands.length;
                }
                //service pending unscheduled command
                else
                {
                    byte[] command=dequeue(null);
                    log.println("Executing: "+new String(command));

                    // A queued command is resent until it succeeds or the connection is stopped,
                    // reporting each failure to handleTimeout.
                    while(owner.running&&sendCommand(command)!=0)
                    {
                        owner.protocol.handleTimeout();
                        log.println("Unscheduled async command error, retrying");
                    }
                }
            }
            else
            {
                //idle state, wait to receive externally enqueued commands or other interrupt...

                try
                {
                    sleep (100);
                }
                catch(InterruptedException ignore)
                {
                }
            }
        }
    }

    /**
        Sends command to port and waits for reply.
        @param command Command to send.
        @return Zero on success, non-zero otherwise.
    */
    private int sendCommand(byte[] command)
    {
        int failed=0;

        try
        {
            //reset watchdog
            owner.watchdog.reset();

            //send
            if(command != null)
            {
                output.write(command);
            }

            // A fresh buffer is made for each command, so bytes left in an earlier buffer are not
            // seen here.
            PortInputBuffer bs=new PortInputBuffer(owner,input);

            do
            {
                //wait for reply
                try
                {
                    sleep(20);
                }
                catch(Exception ignore)
                {
                    ignore.printStackTrace();
                }

                // Expiry is checked before each read attempt, so a silent peer ends the wait with
                // failure 1.
                if(owner.watchdog.isExpired())
                {
                    failed=1;
                    break;
                }
            }
            while((failed=owner.protocol.readFrame(command,bs))==1);
        }
        catch(Exception ignore)
        {
            ignore.printStackTrace();
            // Any exception during the write or read counts as a failure.
            failed=1;
        }

        return failed;
    }
}
