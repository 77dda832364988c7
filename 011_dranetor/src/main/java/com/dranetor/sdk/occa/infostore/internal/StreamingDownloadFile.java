package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;

/**
 * Internal implementation of {@link IStreamingDownloadFile}.
 */
class StreamingDownloadFile implements IStreamingDownloadFile {

    private final IFileRepositoryObject repositoryObject;
    private IStreamingSupport streaming;
    /**
     * Passed unchanged to getStreamingSupport when the file is opened.
     */
    private int mode;

    /**
     * @param repositoryObject the repository object to stream from
     * @param mode the mode passed to the streaming support
     */
    StreamingDownloadFile(IFileRepositoryObject repositoryObject, int mode) {
        this.repositoryObject = repositoryObject;
        this.mode = mode;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingDownloadFile#openFile()
     */
    public void openFile() throws SDKException {
        // Must run before hasNextChunk, nextChunk, getSize or skip; until then streaming is null.
        streaming = repositoryObject.getStreamingSupport(mode);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingDownloadFile#hasNextChunk()
     */
    public boolean hasNextChunk() throws SDKException {
        return streaming.hasNext();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingDownloadFile#nextChunk()
     */
    public byte[] nextChunk() throws SDKException {
        return streaming.next();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingDownloadFile#closeFile()
     */
    public void closeFile() throws SDKException {
        // A second call, or a call before openFile, does nothing; clearing the field lets openFile
        // start a new stream.
        if (streaming != null) {
            streaming.close();
            streaming = null;
        }
    }

    /**
     * Gets size in bytes of this file.
     * @return size in bytes.
     */
    public long getSize() throws SDKException {
        return streaming.getSize();
    }

    /*
     * @see com.dranetor.sdk.occa.infostore.IStreamingDownloadFile#skip(long)
     */
    public long skip(long n) throws SDKException {
        return streaming.skip(n);
    }

}
