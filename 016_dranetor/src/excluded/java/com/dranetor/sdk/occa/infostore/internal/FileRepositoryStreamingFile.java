package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

/**
 * Implementation of IStreamingFile that is backed by an IFileRepositoryObject.
 * Designed for use with remote files.
 */
class FileRepositoryStreamingFile implements IStreamingFile
{

    /**
     * Constructor for FileRepositoryStreamingFile.
     * 
     * @param obj
     *            the file repository object to stream
     */
    FileRepositoryStreamingFile(final IFileRepositoryObject obj)
    {
        super();
        this.m_obj = obj;
    }

    private final IFileRepositoryObject m_obj;

    /**
     * Null until openFile and again after closeFile; hasNextChunk and nextChunk need it set.
     */
    private IStreamingSupport m_supp;

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingFile#openFile()
     */
    public void openFile() throws SDKException
    {
        m_supp = m_obj.getStreamingSupport();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingFile#hasNextChunk()
     */
    public boolean hasNextChunk() throws SDKException
    {
        // Before openFile or after closeFile this throws NullPointerException.
        return m_supp.hasNext();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingFile#nextChunk()
     */
    public byte[] nextChunk() throws SDKException
    {
        return m_supp.next();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IStreamingFile#closeFile()
     */
    public void closeFile() throws SDKException
    {
        // Closing twice, or without opening, does nothing.
        if(m_supp != null)
        {
            m_supp.close();
            // Reset only after close returns; if close throws, the field stays set.
            m_supp = null;
        }
    }

}
