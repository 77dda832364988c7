package com.dranetor.sdk.occa.transport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStreamPOA;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * ChunkedInputStream can be viewed as a stateful stream. 
 *
 */
public class ChunkedInputStreamImpl extends ChunkedInputStreamPOA
{
    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.transport.internal.ChunkedInputStreamImpl");

    private byte[] m_id;

    /**
     * The stream whose bytes are served in chunks; the server side owns it.
     */
    public InputStream m_inStream;
    
    /**
     * time this instance was last invoked
     */
    private long m_lastInvoked;

    public ChunkedInputStreamImpl(InputStream in)
    {
        m_inStream = in;
        // The idle clock starts at construction, so a stream the client never reads still expires.
        m_lastInvoked = System.currentTimeMillis();
    }

    public int readChunk(int thisChunkMaxSize, SeqOctetHolder chunk, StringHolder trailer)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        updateTime();
        LOG.debug("Read chunk: chunkMaxSize" + thisChunkMaxSize);
        byte[] chunkedBytes;
        try
        {
            // Chunk size is min(available, thisChunkMaxSize). For example, with 10000 available
            // and a maximum of 8192, 8192 bytes are sent. A stream that reports 0 available may
            // still hold data, so then the read blocks for up to the maximum. A maximum of 0 sends
            // no bytes and only reports what is available.
            int size = m_inStream.available();
            
            if (size == 0 || thisChunkMaxSize < size)
            {
                size = thisChunkMaxSize;    
            }
            
            chunkedBytes = new byte[size]; 
            int read = 0;
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream( );
            int newSize;
            
            while (read < size)
            {
                newSize = 0;
                // Each read reuses the same buffer from offset 0; the output stream accumulates
                // the pieces.
                if ((newSize = m_inStream.read(chunkedBytes, 0, size - read)) > 0)
                {
                    bos.write(chunkedBytes, 0, newSize);    
                }
                else if (newSize < 0)
                {
                    break;
                }
                read += newSize;
            }
            chunk.value = bos.toByteArray();
            
            // The trailer is never left null, so the out parameter can always be marshalled.
            if (trailer.value == null)
            {
                trailer.value = "";
            }
            
            // Returns the bytes still available after this chunk. On 0 the client wrapper ends its
            // current read, and its next read asks for a chunk again.
            return m_inStream.available();
        } catch (IOException ioe)
        {
            // TODO: what do we throw here - that is our biggest problem...
            throw new com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse();
        }
    }

    public long skip(long numberOfBytes)
        throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {   
        updateTime();
        try
        {
            return m_inStream.skip(numberOfBytes);
        }
        catch (IOException ioe)
        {
            //note: Do we want to throw an SDK exception at all? 
            throw new com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse();
        }
    }
    
    /* 
     * Issued by the client when it is
     * done with the stream. The server may release associated resources. Future
     * operation attempts on the stream are not allowed. 
     */ 
    public void close()
    {
        try
        {
            // Deactivation comes first. The -1 mark is set only if it succeeds, so a failed close
            // leaves the stream tracked until it expires.
            deactivate();
            //done
            m_lastInvoked  = -1L;// we can close the stream now
        }
        catch(SDKException ioe)
        {
            LOG.info("(close:133): exception during closing stream", ioe);
        }
    }
    
    /**
     * Deactivate this stream servant
     * @throws SDKException
     */
    private void deactivate() throws SDKException
    {
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();    
        // resolve the POA
        POA poa = null;
        try 
        {
            // Uses the RootPOA, the same POA the servant was activated on.
            poa = (POA)orb.resolve_initial_references("RootPOA");
            poa.the_POAManager().activate();
       
        } 
        catch (InvalidName e) 
        {
            assert(false);
        }
        catch (AdapterInactive e) 
        {    
            assert(false);
        }
        
        // Deactivate the servant      
        try
        {
            poa.deactivate_object(m_id);
        }
        catch(ObjectNotActive ona)
        {
            //not expected
            throw new SDKException.Unexpected();
        }
        catch(WrongPolicy wrongPolicy)
        {
            // not expected
            throw new  SDKException.Unexpected();
        }
    }
    
    
    private void updateTime()
    {
        // Once closed (-1), later calls do not restart the clock, so cleanup still sees the stream
        // as closed.
        if (m_lastInvoked != -1L)
        {
            // update time
            m_lastInvoked = System.currentTimeMillis();
        }
    }
    
    public long getLastInvoked()
    {
        return m_lastInvoked;
    }
    
    public void setID(byte[] id)
    {
        m_id = id;
    }
}
