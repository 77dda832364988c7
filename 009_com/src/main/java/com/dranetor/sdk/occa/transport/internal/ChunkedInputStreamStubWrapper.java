/*
 * Presents a remote chunked stream as a java.io.InputStream by pulling bytes through readChunk
 * calls on the stub. m_available caches the byte count the server last reported as still
 * available, and stays at -1 until a call fills it. read() fetches exactly one byte per remote
 * call. read(byte[],int,int) checks its arguments, then readBytes fetches the first byte singly
 * and the rest in chunks bounded by that cached count. close() makes no remote call.
 */
package com.dranetor.sdk.occa.transport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.IOException;
import java.io.InputStream;

public class ChunkedInputStreamStubWrapper extends InputStream
{
    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.transport.internal.ChunkedInputStreamStubWrapper");
    
    /**
     * Counts bytes handed to callers so far.
     */
    private int m_pos;

    int m_available;

    private ChunkedInputStream m_inputStream;

    public ChunkedInputStreamStubWrapper(ChunkedInputStream in)
    {
        if (m_inputStream != null)
        {
            m_inputStream.close();
        }

        m_pos = 0;
        m_inputStream = in;
        m_pos = 0;
        // -1 marks the count as unknown, so the first available() call asks the server.
        m_available = -1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException
    {
        try
        {
            SeqOctetHolder chunk = new SeqOctetHolder();
            StringHolder trailer = new StringHolder();

            // Pulls one byte per remote call. A chunk that is not exactly one byte is reported as
            // end of stream; a failed remote call is thrown as an IOException.
            m_available = m_inputStream.readChunk(1, chunk, trailer);
            byte[] value = chunk.value;
            
            if (value.length != 1)
            {
                // if we got the wrong amount then something must be wrong
                // just return EOF for now..
                return -1;
            }
            m_pos++;

            // Masking maps a byte of 0xFF to 255 instead of -1, which would read as end of stream.
            return value[0] & 0xFF;
        }
        catch (Exception e)
        {
            LOG.error(e.getMessage(), e);
            throw new IOException(e);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (b == null)
        {
            throw new NullPointerException();
        }
        else if (off < 0 || off > b.length || len < 0 || (off + len) > b.length
                || (off + len) < 0)
        {

            // The (off + len) < 0 test catches int overflow of the sum.
            throw new IndexOutOfBoundsException();
        }
        else if (len == 0)
        {
            //read nothing
            return 0;
        }        

        return readBytes(b, off, len);
        
    }


    private int readBytes(byte[] b, int off, int len) throws IOException
    {
        // The first byte is fetched singly; this call also refreshes m_available for the chunk
        // sizing below.
        int sub = read();
        
        if (sub == -1)
        {
            return -1;
        }

        b[off] = (byte) sub;
        off++;

        int readBytes = 1;
        
        while(readBytes < len)
        {
         
            int leftBytes =  len - readBytes; 
            int shouldReadBytes;
            // Each chunk is the smaller of what remains and what the server last reported. For
            // example, with len 100 and 40 reported after the first byte, 99 remain, so 40 are
            // requested.
            if (leftBytes > available())
            {
                shouldReadBytes = available();
            }
            else
            {
                shouldReadBytes = leftBytes;    
            }
            
            SeqOctetHolder chunk = new SeqOctetHolder();
            StringHolder trailer = new StringHolder();
            try
            {
                m_available = m_inputStream.readChunk(shouldReadBytes, chunk, trailer);
            }
            catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse e)
            {
                throw new IOException(e.details);
            }
            byte[] value = chunk.value;
            System.arraycopy(value, 0, b, off, shouldReadBytes);
            m_pos += shouldReadBytes;        
            readBytes += shouldReadBytes;
            off += shouldReadBytes;
            
            // Continuing the example, if the server then reports 0 while only 41 of 100 bytes are
            // filled, the loop stops and returns 41.
            if ((readBytes < len) && (m_available == 0))
            {
                //we couln't read the requested amount
                break;
            }
            
        }
        
        return readBytes;
    }

    public int available() throws IOException
    {
        // The server is queried only while the count is unknown. A readChunk with maximum 0
        // transfers no bytes and returns the available count. If that call fails, the failure is
        // logged and -1 is returned.
        if (m_available == -1)
        {
            try
            {
                SeqOctetHolder chunk = new SeqOctetHolder();
                StringHolder trailer = new StringHolder();

                m_available = m_inputStream.readChunk(0, chunk, trailer);
            }
            catch (Exception e)
            {
                LOG.error(e.getMessage(), e);
            }
        }
        return m_available;
    }

    /**
     * it is assumed that the POA will deactivate this servant just fine given
     * that we have somehow kept track of it.
     */
    public void close() throws IOException
    {
        // do nothing
    }
}
