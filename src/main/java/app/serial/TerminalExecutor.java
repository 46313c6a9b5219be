package app.serial;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
    Sends terminal commands byte by byte and waits for a reply that ends
    with a given marker.
 */
final class TerminalExecutor
{
    private SerialConnection owner;

    TerminalExecutor(SerialConnection connection)
    {
        owner = connection;
    }

    /**
        Sends a terminal command and waits up to 10 seconds for the reply.
        @param command Command to send.
        @param eom Reply marker.
        @return Reply, or null on timeout.
     */
    public final byte[] sendAndAwaitReply(byte[] command, String eom)
    {
        owner.log.println("Terminal execute: " + new String(command));

        //wait before sending
        try
        {
            // Together with the 100 ms pause before each byte, a 5-byte command takes about 1.5 s
            // to send.
            Thread.sleep(1000);
        }
        catch(Exception ignore)
        {
            ignore.printStackTrace();
        }

        //now send one by one, pausing between bytes
        for(int i = 0;i < command.length;i++)
        {
            try
            {
                Thread.sleep(100);

                try
                {
                    owner.output.write(command[i]);
                }
                catch(IOException ignore)
                {
                    // A failed byte write is printed and the loop moves on to the next byte.
                    ignore.printStackTrace();
                }
            }
            catch(InterruptedException ignore)
            {
            }
        }

        //now wait for reply
        BufferedInputStream bs;
        (bs=new BufferedInputStream(owner.input)).mark(500);
        boolean failed=true;
        byte[] result=null;
        String text;

        // The 10 s limit is measured from after the last byte was sent, not from the call.
        int timeout=10000;
        long startTime=System.currentTimeMillis();
        //read until we have a complete reply or the timeout expires
        while((failed)&&((System.currentTimeMillis())<(startTime+(timeout))))
        {
            //wait
            try
            {
                Thread.sleep(20);

                //read as much as we can
                if(bs.available()>0)
                {
                    // Each pass reads everything available. After a rewind this includes the bytes
                    // read before, so result holds the whole reply received so far.
                    result=new byte[bs.available()];
                    bs.read(result);

                    //now check end of message
                    text=new String(result);
                    if(text.endsWith(eom))
                    {
                        failed=false;
                    }
                    //incomplete reply, rewind and wait for more
                    else
                    {
                        // An incomplete reply is rewound and marked again, so the next pass
                        // rereads it together with any new bytes. For example, "OK" then "\r"
                        // gives a second read of 3 bytes.
                        bs.reset();
                        bs.mark(500);
                    }
                }
            }
            catch(Exception ignore)
            {
                ignore.printStackTrace();
            }
        }

        //done reading /timeout
        if(failed)
        {
            System.out.println("Terminal timeout");
            // On timeout null is returned, even if partial bytes were read.
            result=null;
        }

        return result;
    }
}
