/*
 * Adapts a source that delivers a download as a sequence of byte chunks into an InputStream. The
 * current chunk is held in a buffer with a read position, and fillBuffer replaces it with the next
 * chunk once every byte of it has been served. Both read methods take bytes from that buffer, and
 * close closes the source and makes further reads return -1.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;

import java.io.IOException;
import java.io.InputStream;

public class FRSInputStream extends InputStream
{
    private static final byte[] EMPTY_BUFFER = new byte[0];

    private IStreamingDownloadFile source;
    private byte[] buffer = EMPTY_BUFFER;
    private int bufferPos;
    private boolean closed;

    public FRSInputStream(IStreamingDownloadFile source)
    {
        this.source = source;
        closed = false;
    }

    public int read() throws IOException
    {
        if (bufferPos >= buffer.length && ! fillBuffer())
            return -1;

        // Masking turns the signed byte into 0..255, so a stored byte of -1 is not taken for end
        // of stream.
        return buffer[bufferPos++] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (b == null)
            throw new NullPointerException();
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0)
            throw new IndexOutOfBoundsException();
        if (len == 0)
            return 0;

        return readInto(b, off, len);
    }
    
    private int readInto(byte[] b, int off, int len) throws IOException
    {
        // Reading the first byte through read() returns -1 when the source is exhausted. For
        // example, with 5 bytes buffered and len 10, one byte comes from read(), four more are
        // copied, and then the next chunk is fetched.
        int c = read();
        if (c == -1)
            return -1;
        b[off] = (byte) c;

        int i = 1;
        while (i < len)
        {
            int need = len - i;
            int chunk = need > available() ? available() : need;
            System.arraycopy(buffer, bufferPos, b, off + i, chunk);
            bufferPos += chunk;
            i += chunk;
            // When no chunk is left, the count copied so far is returned, which can be less than
            // len.
            if (i < len && ! fillBuffer())
                break;
        }

        return i;
    }
    
    private boolean fillBuffer() throws IOException
    {
        try
        {
            // Once closed, the source is no longer asked for chunks.
            if (closed)
                return false;

            bufferPos = 0;
            if (source.hasNextChunk())
            {
                buffer = source.nextChunk();
                return true;
            }
            else
            {
                buffer = EMPTY_BUFFER;
                return false;
            }
        }
        catch (SDKException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public int available() throws IOException
    {
        return buffer.length - bufferPos;
    }

    public void close() throws IOException
    {
        try
        {
            // If closeFile throws, the stream is not marked closed.
            source.closeFile();
            buffer = EMPTY_BUFFER;
            bufferPos = 0;
            closed = true;
        }
        catch (SDKException e)
        {
            // ignore
        }
    }
}
