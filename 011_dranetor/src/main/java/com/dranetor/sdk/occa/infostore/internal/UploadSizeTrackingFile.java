package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.InputStream;

/**
 * Streaming upload file that reports the total uploaded size to a listener.
 */
public class UploadSizeTrackingFile implements IStreamingUploadFile {

    private IFileTx fileTx;
    private IFileSizeListener sizeListener;
    private long totalSize;

    /**
     * Wraps a fileTx in a structure that provides size tracking.
     * 
     * @param fileTx the fileTx to be wrapped.
     * @param sizeListener the tracking object to update.
     */
    UploadSizeTrackingFile(final IFileTx fileTx, final IFileSizeListener sizeListener) {
        this.fileTx = fileTx;
        this.sizeListener = sizeListener;
        totalSize = 0;
    }

    /**
     * @param inputStream Input stream to read from
     * @throws SDKException if something is wrong w/ the inputstream.
     * @return number of bytes read if successful
     */
    public long putContent(final InputStream inputStream) throws SDKException {
        // This overload has no committed or type check, so fileTx must be an open IPutStreamTx.
        final long numread = ((IPutStreamTx) fileTx).putContent(inputStream);
        totalSize += numread;
        // The listener receives the running total, not this call's count. Reads of 100 then 50
        // bytes report 100 then 150. State and source are passed as -1 and null.
        sizeListener.updateSize(-1, null, totalSize);
        return numread;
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
        // size is added as given, and offset and size are not checked here.
        totalSize += size;
        sizeListener.updateSize(-1, null, totalSize);
        return true;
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
}
