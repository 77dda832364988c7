/*
 * Moves content between local files or byte arrays and the server-side sequential reader and
 * writer proxies. Before a transfer, a reader or writer is passed through applyReaderPolicies or
 * applyWriterPolicies, which return a new narrowed reference carrying two added ORB policy
 * overrides; FileRepository keeps that returned writer in place of the one it was given. Transfers
 * then loop on putContent, or on eof and getContentImmediate, until input runs out. Afterwards,
 * flushAndRelease or the release and free methods end the remote object. Remote oca_abuse,
 * PolicyError and CORBA SystemException failures are rethrown as SDKException through
 * SDKException.map, while local IOException passes through unchanged.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transaction helper class.
 */
class FileTxHelper
{
    // logger
    private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileTxHelper");

    // Read/write block size
    public static final int CHUNK_SIZE = 1024 * 64;

    /**
     * Applies the ORB policy overrides to the reader.
     * @param reader
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static FileSeqReader applyReaderPolicies(FileSeqReader reader)
            throws SDKException
    {
        logger.assertNotNull(reader, "reader");

        // Stays null if the override call returns null, and in that case the caller receives null
        // rather than the original reader.
        FileSeqReader setReader = null;

        try
        {
            // The ORB from the shared service manager builds both the Any values and the policies.
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            Any any;

            any = orb.create_any();
            any.insert_boolean(true);

            Any any1 = orb.create_any();
            any1.insert_ulong(30000);

            Policy[] policies = new Policy[2];
            // The policy type ids and their values are passed to the ORB exactly as written here.
            policies[0] = orb.create_policy(1330577411,
                    any);
            policies[1] = orb.create_policy(1330577413,
                    any1);
            // With ADD_OVERRIDE, the given policies are added to any overrides the reference
            // already has; the call returns a new reference and leaves the original unchanged, so
            // callers must use the returned object.
            com.dranetor.thirdparty.org.omg.CORBA.Object objRef = ((com.dranetor.thirdparty.org.omg.CORBA.Object) reader)._set_policy_override(
                    policies,
                    SetOverrideType.ADD_OVERRIDE);
            
            // Narrowing restores the typed FileSeqReader interface on the generic reference
            // returned by the override call.
            if (objRef != null)
                setReader = FileSeqReaderHelper.narrow(objRef);

        }
        catch (PolicyError e)
        {
            // Raised if the ORB rejects a policy type or its value.
            throw SDKException.map(e);
        }
        catch (SystemException e)
        {
            throw SDKException.map(e);
        }

        return setReader;
    }

    /**
     * Applies the ORB policy overrides to the writer.
     * @param writer
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static FileSeqWriter applyWriterPolicies(FileSeqWriter writer)
            throws SDKException
    {
        logger.assertNotNull(writer, "writer");

        // Follows the same steps and uses the same two policies as applyReaderPolicies; the result
        // is null if the override returns null.
        FileSeqWriter setWriter = null; 
        try
        {
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            Any any;

            any = orb.create_any();
            any.insert_boolean(true);

            Any any1 = orb.create_any();
            any1.insert_ulong(30000);

            Policy[] policies = new Policy[2];
            policies[0] = orb.create_policy(1330577411,
                    any);
            policies[1] = orb.create_policy(1330577413,
                    any1);
            
            com.dranetor.thirdparty.org.omg.CORBA.Object objRef = ((com.dranetor.thirdparty.org.omg.CORBA.Object) writer)._set_policy_override(
                    policies,
                    SetOverrideType.ADD_OVERRIDE);
            
            // FileRepository keeps this narrowed writer and uses it in place of the writer it
            // passed in.
            if (objRef != null)
                setWriter = FileSeqWriterHelper.narrow(objRef);
        }
        catch (PolicyError e)
        {
            throw SDKException.map(e);
        }
        catch (SystemException e)
        {
            throw SDKException.map(e);
        }

        return setWriter;
    }

    /**
     * Upload a file.
     * @param file file to be uploaded
     * @param writer file writer proxy
     */
    static void uploadFile(File file, FileSeqWriter writer)
            throws SDKException, IOException
    {
        try
        {
            // Declared outside the inner try so the finally block can close it after a partial
            // upload.
            InputStream is = null;
            try
            {
                // copy file to store
                byte[] bytes = new byte[CHUNK_SIZE];
                is = new BufferedInputStream(new FileInputStream(file), 1024);
                int numBytes;
                // Each read is sent to the server as it arrives, so the number of putContent calls
                // follows the number of reads, not a fixed block count.
                while ((numBytes = is.read(bytes)) != -1)
                {
                    // A short read is copied into an array of exactly the bytes read, so stale
                    // data left in the buffer is never sent. If the reads fill whole chunks, a
                    // 70,000-byte file goes out as 65,536 bytes and then 4,464 bytes.
                    if (numBytes < bytes.length)
                    {
                        byte[] lastBytes = new byte[numBytes];
                        System.arraycopy(bytes, 0, lastBytes, 0, numBytes);
                        writer.putContent(lastBytes);
                    }
                    else
                    {
                        writer.putContent(bytes);
                    }
                }
            }
            finally
            {
                // Closing in finally releases the local file even when a remote call fails; an
                // IOException from close reaches the caller unmapped.
                if (is != null)
                    is.close();
            }
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }

    /**
     * Download a file.
     * @param file file descriptor for downloaded file
     * @param reader file reader proxy
     */
    static void downloadFile(File file, FileSeqReader reader)
            throws SDKException, IOException
    {
        try
        {
            // get rid of existing file
            if (file.exists() && file.length() > 0)
                file.delete();
            OutputStream os = null;
            try
            {
                // open file output stream
                os = new BufferedOutputStream(new FileOutputStream(file), 1024);
                // eof is checked before each block, and each block from getContentImmediate is
                // written whole in the order it arrives.
                while (reader.eof() == false)
                {
                    // request a new file copy block from server
                    // add block to file
                    os.write(reader.getContentImmediate());
                }
                // Flushing pushes the last buffered bytes to disk before close in the finally
                // block.
                os.flush();
            }
            finally
            {
                if (os != null)
                    os.close();
            }
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }

    /**
     * Write a block of bytes into server side stream.
     * @param bytes block of bytes
     * @param writer stream writer proxy
     */
    static void writeBytes(byte[] bytes, FileSeqWriter writer)
            throws SDKException
    {
        try
        {
            // An array shorter than CHUNK_SIZE, including an empty one, goes out in a single
            // putContent call.
            if (bytes.length >= CHUNK_SIZE)
            {
                int numBytes;
                // One full-size buffer is reused for every whole chunk and is replaced by a
                // smaller array only for the tail.
                byte[] lastBytes = new byte[CHUNK_SIZE];
                int cursor = 0;
                int remaining = bytes.length;
                while (remaining > 0)
                {
                    if (remaining < CHUNK_SIZE)
                    {
                        numBytes = remaining;
                        lastBytes = new byte[numBytes];
                    }
                    else
                    {
                        numBytes = CHUNK_SIZE;
                    }
                    // For 150,000 bytes this sends 65,536 bytes from 0, then 65,536 from 65,536,
                    // then an 18,928-byte tail from 131,072.
                    System.arraycopy(bytes, cursor, lastBytes, 0, numBytes);
                    writer.putContent(lastBytes);
                    cursor += numBytes;
                    remaining -= numBytes;
                }
            }
            else
            {
                writer.putContent(bytes);
            }
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }

    /**
     * Read all bytes from server side stream into a byte array.
     * @param bytes byte array
     * @param reader stream reader proxy
     */
    static void readAllBytes(byte[] bytes, FileSeqReader reader)
            throws SDKException
    {
        // The caller must size the array beforehand; this method never allocates or grows it.
        logger.assertTrue(bytes != null && bytes.length > 0, "Assertion failed");

        int cursor = 0;

        try
        {
            while (reader.eof() == false)
            {
                // request a new block from server
                byte[] bytesRead = reader.getContentImmediate();
                // Stops with StreamRead before copying if a block would run past the array's end:
                // with 100 bytes, cursor 80 and a 30-byte block, 20 < 30 throws. A stream shorter
                // than the array leaves the array's tail unchanged.
                if (bytes.length - cursor < bytesRead.length)
                    throw new SDKException.StreamRead();
                System.arraycopy(
                        bytesRead, // source array
                        0, // start position
                        bytes, // destination
                        cursor, // destination position
                        bytesRead.length); // length
                cursor += bytesRead.length;
            }
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }

    /**
     * Fetches exactly one block with no eof check, so the caller must test eof itself before
     * calling.
     */
    static byte[] readChunk(FileSeqReader reader) throws SDKException
    {
        byte[] ret;
        try
        {
            ret = reader.getContentImmediate();
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
        return ret;
    }

    /**
     * Flushes and releases the writer.
     * @param writer Writer proxy
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static void flushAndRelease(FileSeqWriter writer)
            throws SDKException
    {
        try
        {
            // Flush comes before free so that pending content reaches the server first; if flush
            // throws, free is not called.
            writer.flush();
            
        	writer
                    .free();
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {            
            throw SDKException.map(ex);
        }
    }

    /**
     * Releases the object reader
     * @param reader Reader proxy
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static void releaseReader(FileSeqReader reader)
            throws SDKException
    {
        try
        {
            reader.free();
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }
    
    /**
     * Releases the object writer
     * @param writer stream writer proxy
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static void releaseWriter(FileSeqWriter writer)
            throws SDKException
    {
        try
        {
            // FileRepository's put methods call this to drop a writer once a step after its
            // creation has failed.
            writer.free();
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
            throw SDKException.map(ex);
        }
    }

    /**
     * Releases the object reader
     * @param reader Reader proxy
     * @exception com.dranetor.sdk.exception.SDKException
     */
    static void freeReader(FileSeqReader reader) throws SDKException
    {
        try
        {
            // Has the same body as releaseReader.
            reader.free();
        }
        catch (oca_abuse oa)
        {
            throw SDKException.map(oa);
        }
        catch (SystemException ex)
        {
          
            throw SDKException.map(ex);
        }
    }
}
