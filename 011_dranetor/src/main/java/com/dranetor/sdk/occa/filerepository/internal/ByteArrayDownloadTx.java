package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

/**
 * This class is an implementation of {@link IFileTx IFileTx} tailored for
 * downloading a file content into a byte array.<p>
 * It implements the methods which allow to
 * see the source (the URL of the file)
 * and the destination (the <code>byte[]</code> array where
 * the file is transferred).<br>
 * The <code>FileTx</code> object can be commited or destroyed.
 */
class ByteArrayDownloadTx implements IFileTx {

    /**
     * The download sequential reader. It is released once the
     * transaction is committed or destroyed.
     */
    private FileSeqReader fileReader;

    /**
     * The destination byte array contains the downloaded data.
     */
    private byte[] bytes;

    /** The source path. */
    private String sourcePath;

    /**
     * True until the transaction has been committed or destroyed.
     */
    private boolean pending;

    /**
     * Constructor.
     * @param fileReader a sequential reader on the file.
     * @param sourcePath the source URL of the file.
     * @param bytes the destination byte array.
     */
    ByteArrayDownloadTx(    FileSeqReader fileReader,
                            String sourcePath,
                            byte[] bytes)
    {

        this.fileReader = fileReader;
        this.bytes = bytes;
        this.sourcePath = sourcePath;
        pending = true;
    }

    /**
     * @see IFileTx#getSource
     */
    public Object getSource() {
        return sourcePath;
    }

    /**
     * Returns a reference to the <code>byte[]</code>
     * @see IFileTx#getDestination
     */
    public Object getDestination() {
        // This returns null after commit or destroy, since both drop the array.
        return bytes;
    }

    /**
     * This is the method that actually performs the download via
     * the {@link FileSeqReader FileSeqReader} instance. The transfer
     * is done only by the first call.
     * <p>
     * @return the destination <code>byte[]</code> array on the first call,
     * <code>null</code> afterwards.
     * @see IFileTx#commit()
     */
    public Object commit()
    throws SDKException
    {

        byte[] toReturn = null;

        if( pending )
        {
            // Perform the file transfer in a "blocking mode".
            FileTxHelper.readFully( bytes, fileReader );

            // The reader is freed only after readFully succeeds. If it throws, pending stays true
            // and destroy() can still close the reader.
            FileTxHelper.freeReader(fileReader);

            toReturn = bytes;
            fileReader = null;
            // After this, a second commit returns null and destroy() does nothing.
            bytes = null;
            pending = false;
        }

        return toReturn;
    }

    /**
     * This method closes the reader if the transaction wasn't committed yet.
     * Once it is called the transaction cannot be committed again.
     * @see IFileTx#destroy()
     */
    public void destroy()
    throws SDKException
    {
        //at least we close the reader
        if(fileReader!=null)
        {
            // A reader that has not been committed is closed, whereas commit frees it after a full
            // read.
            FileTxHelper.closeReader(fileReader);
            fileReader = null;
            bytes = null;
            pending = false;
        }
    }
}
