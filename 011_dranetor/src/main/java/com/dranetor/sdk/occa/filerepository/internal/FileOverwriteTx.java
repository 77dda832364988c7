package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;

/**
 * This class is an implementation of {@link IFileTx IFileTx} tailored for
 * updating a file's content from a local file. It implements the methods
 * which allow to see the source (the local file name) and the destination
 * (the repository URL).
 * The <code>FileTx</code> object can be commited or destroyed.
 */
class FileOverwriteTx implements IFileTx {

    /**
     * The checkout writer the local file is uploaded to. It is released
     * once the transaction is committed or destroyed.
     */
    private FileSeqWriter writer;

    /**
     * The source filename. This variable is here just to provide
     * this information through the IFileTx methods
     */
    private String sourcePath;

    /**
     * The destination URL. It is returned by commit and used in
     * error messages.
     */
    private String destinationPath;

    /**
     * True until the transaction has been committed or destroyed.
     */
    private boolean pending;

    /** the local file */
    private File localFile;

    /**
     * Creates the transaction.
     * @param writer The checkout writer
     * @param source The source (file) of this tx. Just used as information
     * @param inputFile The local file to upload
     * @param dest The destination (repository URL), returned by commit and
     * used in error messages.
     */
    FileOverwriteTx(FileSeqWriter writer,
                     String source,
                     File inputFile,
                     String dest) {

        this.localFile = inputFile;
        this.writer = writer;
        this.sourcePath = source;
        pending = true;
        destinationPath = dest;
    }

    /**
     * Required by the IFileTx interface. Just returns the source
     * name through the IFileTx interface
     * @see IFileTx#getSource
     */
    public Object getSource() {
        return sourcePath;
    }

    /**
     * Required by the IFileTx interface. Just returns the destination
     * name through the IFileTx interface
     * @see IFileTx#getDestination
     */
    public Object getDestination() {
        return destinationPath;
    }


    /**
     * Uploads the local file through the writer and then closes the writer.
     * The upload is done only once; every call returns the destination.
     * @see IFileTx#commit()
     */
    public Object commit() throws SDKException{
        if (pending) {
            // Upload the file, then close the writer.
            try
            {
                // The upload and close must both succeed before pending is cleared. On an
                // IOException the transaction stays pending and keeps the writer, so destroy() can
                // still free it.
                FileTxHelper.uploadFile(localFile, writer);
                FileTxHelper.flushAndCloseWriter(writer);
                // With writer null, a later destroy() does nothing, because it only frees a
                // non-null writer.
                writer = null;
                pending = false;
            }
            catch (IOException e)
            {
                throw new SDKException.FileWrite(destinationPath, e);
            }
        }
        // Every call returns the destination, including calls after the upload.
        return destinationPath;
    }

    /**
     * Releases the writer if the transaction wasn't committed yet.
     * @see IFileTx#destroy()
     */
    public void destroy() throws SDKException
    {
        // writer is non-null exactly while the transaction is pending. After commit this is a
        // no-op, and the writer is freed rather than flushed and closed.
        if (writer != null)
        {
            FileTxHelper.freeWriter(writer);
            writer = null;
            pending = false;
        }
    }
}
