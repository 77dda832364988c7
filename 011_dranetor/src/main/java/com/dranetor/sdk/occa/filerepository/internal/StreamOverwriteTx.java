package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is an implementation of {@link IPutStreamTx IPutStreamTx} tailored for
 * updating a file's content from a stream. It implements the methods which allow
 * to see the source and the destination.
 * The <code>IPutStreamTx</code> object can be commited or destroyed.
 */
class StreamOverwriteTx implements IPutStreamTx {

    /**
     * The checkout writer the content is written to. It is released
     * once the transaction is committed or destroyed.
     */
    private FileSeqWriter writer;

    /**
     * The source stream.
     */
    private InputStream inputStream;

    /**
     * The destination URL. It is returned by commit and used in
     * error messages.
     */
    private String destinationPath;

    /**
     * True until the transaction has been committed or destroyed.
     */
    private boolean pending;

    /** the total size already uploaded to the server */
    private long totalSize;

    /**
     * totalSize starts at 0 and grows through stream and byte array writes.
     */
    StreamOverwriteTx( FileSeqWriter writer,
                        InputStream input,
                        String dest) {
        this.writer = writer;
        this.inputStream = input;
        pending = true;
        destinationPath = dest;
    }

    /**
     * Required by the IFileTx interface. Just returns the source
     * stream through the IPutStreamTx interface
     */
    public Object getSource() {
        return inputStream;
    }

    /**
     * Required by the IFileTx interface. Just returns the destination
     * name through the IPutStreamTx interface
     */
    public Object getDestination() {
        return destinationPath;
    }

    /**
     * Writes directly the byte array into the remote file stream.
     * Nothing is written if <code>bytes</code> is <code>null</code>.
     * @param bytes the byte array
     * @see IPutStreamTx#putContent(byte[])
     */
    public void putContent(byte[] bytes)
    throws SDKException {

        // A null array is ignored. Bytes written here come before the source stream, which commit
        // writes last.
        if(bytes!=null) {
            FileTxHelper.writeBytes(bytes, writer);
            totalSize += bytes.length;
        }
    }

    /**
     * Writes directly the specified portion of byte of the
     * byte array into the remote file stream.
     * @param bytes the byte array
     * @param offset the offset into <code>bytes</code>.
     * @param length the number of bytes to write.
     * @see IPutStreamTx#putContent(byte[], int, int)
     */
    public void putContent(byte[] bytes, int offset, int length)
    throws SDKException {

        if(bytes!=null) {
            FileTxHelper.writeBytesRange(bytes, offset, length, writer);
            totalSize += length;
        }
    }

    /**
     * Pipes all contents form the input stream and write it into
     * the remote file stream.
     * @param in the input stream.
     * @see IPutStreamTx#putContent(InputStream)
     */
    public long putContent(InputStream in)
    throws SDKException
    {
        long written;
        try
        {
            written = FileTxHelper.writeStream(in, writer);
        }
        catch (IOException e)
        {
            throw new SDKException.FileWrite(destinationPath, e);
        }
        // The count is updated only after a write succeeds.
        totalSize += written;
        return written;
    }

    /**
     * Writes the source stream and closes the writer, only once.
     * <br>
     * @see IPutStreamTx#commit()
     */
    public Object commit() throws SDKException {

        // The constructor's stream is appended after all content passed through putContent.
        if( pending) {

            try
            {
                //finally we transfer the stream data into the remote file stream:
                totalSize += FileTxHelper.writeStream( inputStream, writer );
            }
            catch (IOException e)
            {
                throw new SDKException.FileWrite(destinationPath, e);
            }

            // Close the file tx.
            FileTxHelper.flushAndCloseWriter(writer);
            writer = null;
            inputStream = null;
            pending = false;

        }

        //return the destination URL:
        return destinationPath;
    }

    /**
     * Returns the total size sent to the server
     */
    public long getSize() {

        // The total includes the bytes of all putContent calls and of the commit stream.
        return totalSize;
    }

    /**
     * The destination URL the content is written to.
     * @see IPutStreamTx#serialize()
     */
    public String serialize() {
        return destinationPath;
    }

    /**
     * Force the file writer to be released if it wasn't committed yet
     * @see IPutStreamTx#destroy
     */
    public void destroy()
    throws SDKException
    {
        // writer is non-null exactly while the transaction is pending, so after commit this does
        // nothing.
        if( writer!=null ){
            FileTxHelper.freeWriter( writer );
            writer = null;
            pending = false;
            inputStream = null;
        }
    }
}
