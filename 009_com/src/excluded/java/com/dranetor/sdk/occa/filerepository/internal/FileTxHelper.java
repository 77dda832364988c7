package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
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
 * Helper for setting up transfer policies and transferring file chunks
 */
class FileTxHelper {

    /**
     * logging
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileTxHelper");

    /**
     * Transfer file chunk size.
     */
    private static final int partialSize = 64*1024;
    
    /**
     * FileSequenceReader policies setup
     * 
     * @param reader file seq reader reference
     * @return Updated file seq reader reference
     * @throws SDKException
     */
    static FileSeqReader setReaderPolicies(final FileSeqReader reader) throws SDKException {

        // Precondition: reader must be non-null. It is checked before any ORB work is done.
        LOG.assertNotNull(reader, "reader is null.");

        try {

            final ORB orb = ServiceMgrFactory.getServiceMgr().getORB(); 

            final Any boolAny = orb.create_any();
            boolAny.insert_boolean(true);
            
            final Any timeoutAny = orb.create_any();
            // The timeout value is 30 * 1000 = 30000, inserted as an unsigned long.
            timeoutAny.insert_ulong( 30 * 1000 );
            
            // ORB-specific policy types: boolean flag and transfer timeout
            final Policy[] policies = new Policy[2];
            policies[0] = orb.create_policy(1330577411, boolAny);
            policies[1] = orb.create_policy(1330577413, timeoutAny);

            // CORBA returns a new reference that carries the overrides and leaves the one passed
            // in unchanged, so callers must use the return value. ADD_OVERRIDE adds to any
            // existing overrides instead of replacing them.
            final com.dranetor.thirdparty.org.omg.CORBA.Object newObj = reader._set_policy_override(policies, SetOverrideType.ADD_OVERRIDE);
            // A null override result is passed back as null, so callers must handle null.
            if (newObj == null) {
                return null;
            }

            // The override result is a plain CORBA Object, so it must be narrowed back to a
            // FileSeqReader.
            return FileSeqReaderHelper.narrow(newObj);

        } catch (PolicyError e) {

            LOG.info("A problem occurred while setting reader policies", e);
            // PolicyError and SystemException both surface as FileReaderError, so callers see a
            // single exception type.
            throw new SDKException.FileReaderError(e);

        } catch (SystemException e) {

            LOG.info("A problem occurred while setting reader policies", e);
            throw new SDKException.FileReaderError(e);
        }
    }

    /**
     * FileSequenceWriter policies setup
     * 
     * @param writer File writer reference
     * @return Writer with updated policies
     * @throws SDKException
     */
    static FileSeqWriter setWriterPolicies(final FileSeqWriter writer) throws SDKException {

        // Precondition: writer must be non-null.
        LOG.assertNotNull(writer, "writer is null.");

        try {

            final ORB orb = ServiceMgrFactory.getServiceMgr().getORB();

            final Any boolAny = orb.create_any();
            boolAny.insert_boolean(true);
            
            final Any timeoutAny = orb.create_any();
            timeoutAny.insert_ulong( 30 * 1000 );
            
            // ORB-specific policy types: boolean flag and transfer timeout
            final Policy[] policies = new Policy[2];
            policies[0] = orb.create_policy(1330577411, boolAny);
            policies[1] = orb.create_policy(1330577413, timeoutAny);

            // As with the reader, only the returned reference carries the policies.
            final com.dranetor.thirdparty.org.omg.CORBA.Object newObj = writer._set_policy_override(policies, SetOverrideType.ADD_OVERRIDE);
            if (newObj == null) {
                return null;
            }

            // The override result is a plain CORBA Object, so it must be narrowed back to a
            // FileSeqWriter.
            return FileSeqWriterHelper.narrow(newObj);
            
        } catch (PolicyError e) {
            LOG.info("A problem occurred while setting writer policies", e);
            throw new SDKException.FileWriterError(e);
        } catch (SystemException e) {
            LOG.info("A problem occurred while setting writer policies", e);
            throw new SDKException.FileWriterError(e);
        }
    }

    /**
     * Write file content to server.
     * 
     * @param txFile local file to be uploaded
     * @param writer file writer reference
     * @throws SDKException
     * @throws IOException
     */
    static void putFile(final File txFile, final FileSeqWriter writer) 
        throws SDKException, IOException {

        // Server oca_abuse is mapped through SDKException.map, and ORB failures are wrapped with
        // the file name. An IOException from reading the local file propagates unwrapped.
        try {

            InputStream in = null;
            try {

                // send the file in chunks, trimming the last partial one
                in = new BufferedInputStream(new FileInputStream(txFile), partialSize);
                byte[] bs = new byte[partialSize];
                int byteRead=0 ;
                while ((byteRead = in.read(bs)) != -1) {
                    // read may return fewer bytes before end of file as well, and each short read
                    // is sent as its own exact-size chunk. For example, a 150000-byte file is
                    // usually sent as 65536, 65536 and 18928 bytes.
                    if(byteRead < bs.length){
                        byte[] lastBS = new byte[byteRead];
                        System.arraycopy(bs, 0, lastBS, 0, byteRead);
                        writer.putContent(lastBS);
                    }else{
                        // A full read sends bs itself, and the same array is refilled on the next
                        // pass.
                        writer.putContent(bs);
                    }

                }

            } finally {

                // The local file is closed in finally, so the handle is released even when
                // putContent throws.
                if( in != null )  { 
                       in.close();  
                }
            }

        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while writing a file", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {

            LOG.info("A problem occurred while writing a file", e);
            throw new SDKException.FileWrite(txFile.getName(), e);
        }
    }
    
    /**
     * Download file from server to given local file. An existing non-empty
     * local file is deleted before the download starts.
     * 
     * @param txFile local file to be written
     * @param reader File reader reference
     * @throws SDKException
     * @throws IOException
     */
    static void getFile(final File txFile, final FileSeqReader reader) 
        throws SDKException, IOException {

        try {

            // prepare local file
            if (txFile.exists() && txFile.length() > 0) {
                txFile.delete();
           }

            OutputStream out = null;
            try {

                out = new BufferedOutputStream(new FileOutputStream(txFile), partialSize);
                
                // Each getContentImmediate call returns the next chunk, and the loop ends when the
                // reader reports eof.
                while (!reader.eof()) {
                    final byte[] bs = reader.getContentImmediate();
                    out.write(bs);
                }
                out.flush();
            
            } finally {
                
                if( out != null )  {
                    // Closed in finally, so the local file handle is released even if the server
                    // read fails midway.
                    out.close();  
                }
            }

        } catch (oca_abuse e) {

            LOG.info("A problem occurred on server while reading a file", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {

            LOG.info("A problem occurred while reading a file", e);
            throw new SDKException.FileRead(txFile.getName(), e);
        } 
    }

    /**
     * Write byte array to server
     * 
     * @param stream Data to be written
     * @param writer File writer reference
     * @throws SDKException
     */
    static void putStream(final byte[] stream, final FileSeqWriter writer) 
        throws SDKException { 

        // A null array becomes length 0, which the overload treats as a no-op.
        putStream(stream, 0, stream == null ? 0 : stream.length, writer);
    }

    /**
     * Write portion of byte array to server
     * 
     * @param stream byte array to be written
     * @param offset byte array start write location
     * @param length number of bytes to write
     * @param writer fFle writer reference
     * @throws SDKException
     */
    static void putStream(final byte[] stream, int offset, int length, final FileSeqWriter writer) 
        throws SDKException {   

        // A null array or a zero length returns without contacting the writer. Zero length returns
        // before the bounds test, so any offset is accepted with it.
        if (stream == null) {
            return;
        }
        if (length == 0) {
            return;
        } else if (offset < 0 
                || length < 0
                || offset > stream.length 
                || (stream.length - offset < length) 
                || (offset + length < 0)) {
            
            // The bounds require 0 <= offset <= stream.length and offset + length <=
            // stream.length. The last test catches int overflow of offset + length.
            throw new IndexOutOfBoundsException();
        }

        try {
            
            // Below one chunk, the caller's array is sent without copying only when it covers the
            // whole array. Otherwise an exact-size copy of the range is sent.
            if (length < partialSize) {

                if (offset == 0 && length == stream.length) {
                    writer.putContent(stream);
                } else {

                    // offset and/or partial stream indicated
                    final byte[] buf = new byte[length];
                    System.arraycopy(stream, offset, buf, 0, length);
                    writer.putContent(buf);
                }
                
            } else {
                
                // send in chunks of partialSize
                byte[] bs = new byte[partialSize];
                
                int size = 0;
                int byteRemaining = length;
                
                // Full chunks reuse bs. The remainder gets a new exact-size array so that no
                // trailing bytes from the previous chunk are sent. For example, length 150000
                // gives chunks of 65536, 65536 and 18928 bytes.
                while (byteRemaining > 0) {
                    if (byteRemaining < partialSize) {
                        size = byteRemaining;
                        bs = new byte[size];
                    } else {
                        size = partialSize;
                    }   
                    System.arraycopy(stream, offset, bs, 0, size);
                    writer.putContent(bs);
                    // offset is a parameter copy, so advancing it has no effect on the caller.
                    offset += size;
                    byteRemaining -= size;
                }
            }
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while writing a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while writing a stream", e);
            throw new SDKException.StreamWrite(e);
        }
    }

    
    /**
     * Write stream to FileSequenceWriter
     * 
     * @param stream Data to be written
     * @param writer FileSequenceWriter to write to
     * @return Bytes written to server
     * @throws SDKException
     * @throws IOException
     */
    static long putStream(final InputStream stream, final FileSeqWriter writer) 
        throws SDKException, IOException {
        
        try {
            // The stream is read to its end but never closed here. The caller owns it.
            byte[] bs = new byte[partialSize];

            int read = 0;
            long size = 0;
            while ((read = stream.read(bs)) != -1) {

                size += read;
                final byte[] tmp;
                // A full buffer is sent as-is, and a short read, at the end or midway, is copied
                // to an exact-size array.
                if (read == partialSize) {
                    tmp = bs;

                } else {

                    tmp = new byte[read];
                    System.arraycopy(bs, 0, tmp, 0, read);
                }

                writer.putContent(tmp);
            }

            // A long is used so that counts beyond Integer.MAX_VALUE bytes are returned correctly.
            return size;
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while writing a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while writing a stream", e);
            throw new SDKException.StreamWrite(e);
        }
    }
    
    /**
     * Download data from FileSequenceReader to byte array
     * 
     * @param stream byte array output buffer
     * @param reader stream reader reference
     * @throws SDKException
     */
    static void getStream(final byte[] stream, final FileSeqReader reader) 
        throws SDKException {

        // Precondition: the array must be non-null and non-empty.
        LOG.assertTrue(stream != null && stream.length > 0, "Assertion failed");

        
        try {

            int offset = 0;
            while (!reader.eof()) {

                final byte[] bs = reader.getContentImmediate();
                // If the next chunk does not fit in the remaining space, StreamRead is thrown, and
                // bytes already copied stay in the array. If the data is shorter than the array,
                // the tail keeps its previous contents and no count is returned.
                if (stream.length - offset < bs.length) {
                    throw new SDKException.StreamRead();                
                }

                System.arraycopy(bs, 0, stream, offset, bs.length);
                offset += bs.length;
            }
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while reading a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            
            LOG.info("A problem occurred while reading a stream", e);
            throw new SDKException.StreamRead(e);
        }
    }

    /**
     * Download data from FileSequenceReader to OutputStream
     * 
     * @param stream OuputStream to write to
     * @param reader File reader read data from
     * @return Bytes downloaded
     * @throws SDKException
     * @throws IOException
     */
    static long getStream(final OutputStream stream, final FileSeqReader reader)
            throws SDKException, IOException {

        try {
            long size = 0;
            while (!reader.eof()) {
                
                byte[] bs = reader.getContentImmediate();
                    
                    // Null chunks are skipped and not counted. The caller's stream is neither
                    // flushed nor closed here.
                    if ( bs != null ) {
                        stream.write(bs);
                        size += bs.length;
                    }
            }

            return size;
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while reading a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            
            LOG.info("A problem occurred while reading a stream", e);
            throw new SDKException.StreamRead(e);
        }
    }

    /**
     * Download stream from FileSequenceReader
     * 
     * @param reader Active FileSequenceReader
     * @return byte array with retrieved data
     * @throws SDKException
     */
    static byte[] getStream(final FileSeqReader reader) throws SDKException {

        try {

            // Only one chunk is returned, not the whole content. Callers loop on eof themselves.
            return reader.getContentImmediate();
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while reading a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            
            LOG.info("A problem occurred while reading a stream", e);
            throw new SDKException.StreamRead(e);
        }
    }

    /**
     * Seek file reader. Limited to to last integer position.
     * 
     * @param num Offset to seek to
     * @param reader File reader reference
     * @throws SDKException
     */
    static void seekStream(final long num, final FileSeqReader reader) 
        throws SDKException {

        try {
            // reader.seek takes an int, so larger offsets are rejected rather than cast. For
            // example, 2147483648 would cast to -2147483648. InvalidArg is not caught by the
            // handlers below.
            if (num > Integer.MAX_VALUE) {
                LOG.error("Unsupported seek location! The current SDK only supports seeking on files that are less than 2147483647 bytes in size.");
                throw new SDKException.InvalidArg(num);
            }

            final int iNum = (int) num;
            reader.seek(iNum);
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while seeking a stream", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while seeking a stream", e);
            throw new SDKException.StreamSeekError(e);
        }
    }

    /**
     * Flush and DB release Writer
     * 
     * @param writer Writer to cleanup
     * @throws SDKException
     */
    static void cleanupTx(final FileSeqWriter writer) 
        throws SDKException {

        try {
            // Pending content is flushed before release. If flush throws, free is skipped and the
            // writer is still held, so releaseTx can free it later.
            writer.flush();
            writer.free();
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while cleaning up file writer", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while cleaning up file writer", e);
            throw new SDKException.FileWriterError(e);
        }
    }
    
    /**
     * DB release reader
     * 
     * @param reader reader to cleanup
     * @throws SDKException
     */
    static void cleanupTx(final FileSeqReader reader) 
        throws SDKException {

        try {
            reader.free();
            
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while cleaning up file reader", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while cleaning up file reader", e);
            throw new SDKException.FileReaderError(e);
        }
    }
       
    /**
     * Release writer, use when writer access is no longer required.
     * 
     * @param writer Writer to free
     * @throws SDKException
     */
    static void releaseTx(final FileSeqWriter writer) throws SDKException {

        try {
            // Frees the writer without flushing, unlike cleanupTx(FileSeqWriter).
            writer.free();
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while releasing file writer", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while releasing file writer", e);
            throw new SDKException.FileWriterError(e);
        }
    }
    
    /**
     * Release reader, use when Reader access is no longer required.
     * 
     * @param reader Reader to free
     * @throws SDKException
     */
    static void releaseTx(final FileSeqReader reader) throws SDKException {

        try {
            reader.free();
        } catch (oca_abuse e) {
            
            LOG.info("A problem occurred on server while releasing file reader", e);
            throw SDKException.map(e);
            
        } catch (SystemException e) {
            LOG.info("A problem occurred while releasing file reader", e);
            throw new SDKException.FileReaderError(e);
        }
    }
}
