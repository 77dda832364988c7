package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.InputStream;

/**
 * Streaming upload file that reports its uploaded size to a listener.
 */
public class TrackedUploadFile implements IStreamingUploadFile, IFile {

    /**
     * Wraps a fileTx in a structure that provides size tracking.
     * 
     * @param fileTx the fileTx to be wrapped.
     * @param sizeListener the tracking object to update.
     */
    TrackedUploadFile(final IFileTx fileTx, final String namePrefix, final String pathPrefix,
            final IFileSizeListener sizeListener, final int sizeState) {
        this.fileTx = fileTx;
        this.sizeListener = sizeListener;
        this.sizeState = sizeState;
        totalSize = 0;

        // compute values for the name and path prefix of the file
        final String destination = (String) this.fileTx.getDestination();
        // The parameters namePrefix and pathPrefix hide the fields of the same names, so
        // unqualified names in this constructor mean the parameters. The fields stay null unless a
        // match below sets them.
        this.pathPrefix = null;
        this.namePrefix = null;
        // Example: "out/reports/rpt_1.pdf" with pathPrefix "Reports" and namePrefix "RPT" gives
        // name "reports/rpt_1.pdf", pathPrefix "reports" and namePrefix "rpt".
        final int index = destination.lastIndexOf("/");
        final String fileName;
        if (index == -1) {
            fileName = destination;
            name = fileName;
        } else {
            fileName = destination.substring(index + 1);
            name = fileName;
            final String path = destination.substring(0, index);
            if (pathPrefix != null && !pathPrefix.equals("")) {
                final String testPath = pathPrefix.toLowerCase();
                // The path is not lowercased, so its tail must already be lowercase to match. A
                // longer directory name such as "myreports" also matches "reports".
                if (path.endsWith(testPath)) {
                    this.pathPrefix = testPath;
                    name = testPath + '/' + name;
                }
            }
        }
        // Tested against the bare file name, never the name with the path prefix.
        if (namePrefix != null && !namePrefix.equals("")) {
            final String testPrefix = namePrefix.toLowerCase();
            if (fileName.startsWith(testPrefix)) {
                this.namePrefix = testPrefix;
            }
        }
    }

    /**
     * @param inputStream Input stream to read from
     * @throws SDKException if something is wrong w/ the inputstream.
     * @return number of bytes read if successful
     */
    public long putContent(final InputStream inputStream) throws SDKException {
        // This overload needs an open IPutStreamTx. Unlike the buffer overloads, it has no check
        // that returns false after commit or abort.
        final long numread = ((IPutStreamTx) fileTx).putContent(inputStream);
        totalSize += numread;
        // The state the listener returns is kept and passed back on the next call, together with
        // this file and the running total. 100 then 50 bytes report 100 then 150.
        sizeState = sizeListener.updateSize(sizeState, this, totalSize);
        return numread;
    }

    /**
     * Upload from a buffer
     * 
     * @param data buffer to upload from
     * @throws SDKException if something goes wrong writing the file.
     * @return true if success, false if the transaction is already committed or does not accept
     *         streamed content
     */
    public boolean putContent(final byte[] data) throws SDKException {
        if (data == null) {
            return true; // assuming that it's ok to upload nothing.
        } else {
            return putContent(data, 0, data.length);
        }
    }

    /**
     * Upload from a buffer. Upload the size bytes at offset "offset" in the data. So data[offset] through
     * data[offset+size-1] will be uploaded.
     * 
     * @throws SDKException if something goes wrong writing the file.
     * @return true if success, false if the transaction is already committed or does not accept
     *         streamed content
     */
    public boolean putContent(final byte[] data, final int offset, final int size) throws SDKException {
        if (data == null) {
            // A null buffer counts as success, and the listener is not called.
            return true; // assuming that it's ok to upload nothing.
        }
        if (fileTx == null) {
            return false; // already committed
        }
        if (!(fileTx instanceof IPutStreamTx)) {
            return false; // shouldn't occur
        }
        ((IPutStreamTx) fileTx).putContent(data, offset, size);
        totalSize += size;
        sizeState = sizeListener.updateSize(sizeState, this, totalSize);
        return true;
    }

    /**
     * Get the name of this file: the file name of the destination, preceded by the
     * path prefix and '/' when the destination's directory ends with that prefix.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the number of bytes uploaded so far.
     */
    public long getSize() throws SDKException {
        // Counts only bytes passed through this object since it was built, not the size of the
        // stored file.
        return totalSize;
    }

    /**
     * Commit the pending transaction, if any.
     * 
     * @throws SDKException on error in committing.
     */
    public void commit() throws SDKException {
        if (fileTx != null) {
            // Cleared only after commit returns, so if commit throws, abort() can still destroy
            // the transaction. Once cleared, the buffer uploads return false.
            fileTx.commit();
            fileTx = null;
        }
    }

    /**
     * Destroy the pending transaction, if any.
     */
    public void abort() {

        if (fileTx != null) {
            try {
                fileTx.destroy();
            } catch (final SDKException e) {
                // failure to destroy the transaction is ignored
            } finally {
                // Cleared even if destroy throws, so the buffer uploads return false afterwards.
                fileTx = null;
            }
        }
    }

    String getPathPrefix() {
        return pathPrefix;
    }

    String getNamePrefix() {
        return namePrefix;
    }

    private IFileTx fileTx;
    private int sizeState;
    private String name;
    private String namePrefix;
    private String pathPrefix;
    private long totalSize;
    private IFileSizeListener sizeListener;
}
