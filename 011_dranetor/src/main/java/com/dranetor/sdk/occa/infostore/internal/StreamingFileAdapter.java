package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

/**
 * An adapter used by the InfoObject implementation to provide a IStreamingFile
 * interface instead of implementing that directly
 *
 */
class StreamingFileAdapter implements IStreamingFile
{
    private final IFileRepositoryObject repository;
    private IStreamingSupport streamingSupport;

    /**
     * Instantiates a new <code>StreamingFileAdapter</code> object.
     *
     * @param fileRepository the file repository object
     */
    StreamingFileAdapter(IFileRepositoryObject fileRepository)
    {
        repository = fileRepository;
    }

    public void openFile() throws SDKException
    {
        // Must run before hasNextChunk or nextChunk, because both use the streaming support set
        // here.
        streamingSupport = repository.getStreamingSupport(0);
    }

    public boolean hasNextChunk() throws SDKException
    {
        return streamingSupport.hasNext();
    }

    public byte[] nextChunk() throws SDKException
    {
        return streamingSupport.next();
    }

    public void closeFile() throws SDKException
    {
        // A second call, or a call before openFile, does nothing. After closing, openFile is
        // needed again before any reading.
        if (streamingSupport != null)
        {
            streamingSupport.close();
            streamingSupport = null;
        }
    }
}
