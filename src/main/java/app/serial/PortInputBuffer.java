package app.serial;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 Input stream that copies everything available from the port into a string
 buffer and reads from it with its own read and mark positions.
 */
final class PortInputBuffer extends BufferedInputStream
{
    private InputStream      source;
    private StringBuffer     buffer=new StringBuffer();
    private int              readPos;
    private int              markPos;

    public PortInputBuffer(CommPortConnection owner,InputStream source)
    {
        super(source);
        this.source=source;
    }

    public final void reset()
    {
        readPos=markPos;
        // Rewinds to the mark and clears it to 0, so a second reset without a new mark goes back
        // to the start of the buffer.
        markPos=0;
    }

    public final void mark(int i)
    {
        // The read limit is not used; every byte is kept in the buffer, so a mark never becomes
        // invalid.
        markPos=readPos;
    }

    public final int available() throws IOException
    {
        fill();
        // Fills from the port first, so the count includes bytes that have just arrived.
        return(buffer.length()-readPos);
    }

    public final int read() throws IOException
    {
        fill();
        // With nothing buffered, waits for the port's next byte; -1 only at the end of the source.
        if(readPos==buffer.length())
        {
            int b=source.read();
            if(b<0)
                return -1;
            buffer.append((char)b);
        }
        readPos++;
        return buffer.charAt(readPos-1);
    }

    public final int read(byte[] buff,int off,int len) throws IOException
    {
        // Copies at most what is buffered, after filling from the port, from readPos on.
        fill();
        len=Math.min(len,buffer.length()-readPos);
        char[] chars=new char[len];
        buffer.getChars(readPos,readPos+len,chars,0);
        // Like read() and skip, this only moves readPos; the buffer keeps every byte for reset.
        readPos+=len;
        for(int i=0;i<len;i++)
            buff[off+i]=(byte)chars[i];
        return len;
    }

    public final long skip(long n)
    {
        // Only moves readPos; the buffer itself is unchanged.
        readPos+=n;
        return n;
    }

    private void fill() throws IOException
    {
        if(source.available()>0)
        {
            // Copies whatever the port reports as available, storing one char (0..255) per byte.
            byte[] chunk=new byte[source.available()];
            source.read(chunk);
            for(int i=0;i<chunk.length;i++)
                buffer.append((char)(chunk[i]&0xFF));
        }
    }
}
