/*
 * Adapts an IFileRepositoryObject to IRemoteFile. Each download or overwrite asks the wrapped
 * object for a transfer and keeps the returned IFileTx in m_tx; while one is pending, further
 * transfer calls return false. commit or abort ends that transfer and clears m_tx, which allows a
 * new one to start. Overwrites first pass InfoStoreException.checkRight with right 6, and the
 * getters and getStreamingFile delegate straight to the wrapped object.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

/**
 * Provides a wrapper around an IFileRepositoryObject, allowing access to it via
 * an IRemoteFile interface.
 */
class FileRepositoryRemoteFile implements IRemoteFile
{

    /**
     * Constructor for FileRepositoryRemoteFile.
     * 
     * @param object
     *            The IFileRepositoryObject this instance wraps.
     * @param rights
     *            The metainfo for this object -- used to check if overwrite is
     *            allowed
     */
    FileRepositoryRemoteFile(final IFileRepositoryObject object,
            final ISecurityInfo rights)
    {
        // Not null-checked; every getter and transfer dereferences m_object.
        m_object = object;
        // checkRight casts this to ObjectSecurityInfo, so an overwrite with any other
        // ISecurityInfo implementation fails with a ClassCastException.
        m_securityInfo = rights;
    }

    /**
     * Null means no transfer is pending; set by download or overwrite, cleared by commit or abort.
     */
    private IFileTx m_tx;

    private final IFileRepositoryObject m_object;
    
    private ISecurityInfo m_securityInfo;

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(java.lang.String)
     */
    public boolean download(final String localFilePath) throws SDKException
    {
        if(m_tx == null)
        {
            // If the object's download throws, m_tx stays null and a later call can try again.
            m_tx = m_object.download(localFilePath);
            return true;
        }
        // A pending transfer is left untouched; the caller must commit or abort it before starting
        // another.
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(byte[])
     */
    public boolean download(final byte[] buffer) throws SDKException
    {
        if(m_tx == null)
        {
            m_tx = m_object.download(buffer);
            return true;
        }
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(java.lang.String)
     */
    public boolean overwrite(final String localFilePath) throws SDKException
    {
        // The right check runs before the pending-transfer check, so a caller without right 6 gets
        // a RightDeniedException carrying the object's ID and title even while a transfer is
        // pending.
        InfoStoreException.checkRight(m_securityInfo, 6);

        if(m_tx == null)
        {
            m_tx = m_object.overwrite(localFilePath);
            return true;
        }
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(byte[])
     */
    public boolean overwrite(final byte[] buffer) throws SDKException
    {
        InfoStoreException.checkRight(m_securityInfo, 6);

        if(m_tx == null)
        {
            m_tx = m_object.overwrite(buffer);
            return true;
        }
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getURL()
     */
    public String getURL()
    {
        // getName derives the file name from this URL.
        return m_object.getURL();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getFilePath()
     */
    public String getFilePath() throws SDKException
    {
        // Delegates to getRemoteFilePath, the object's path on the server side.
        return m_object.getRemoteFilePath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getSize()
     */
    public long getSize() throws SDKException
    {
        return m_object.getSize();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getRootPath()
     */
    public String getRootPath() throws SDKException
    {
        return m_object.getRootPath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getLocalFilePath()
     */
    public String getLocalFilePath() throws SDKException
    {
        // Unlike the server-side copy, this file can report a local path, taken from the wrapped
        // object.
        return m_object.getLocalFilePath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getName()
     */
    public String getName()
    {
        // Text after the last slash, for example "root/a/b.rpt" gives "b.rpt"; a URL with no slash
        // is returned whole.
        final String url = getURL();
        final int lidx = url.lastIndexOf("/");
        if(lidx == -1)
        {
            return url;
        }
        else
        {
            return url.substring(lidx + 1);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#commit()
     */
    public void commit() throws SDKException
    {
        if(m_tx != null)
        {
            // m_tx is cleared only after commit succeeds, so a failed commit can still be aborted.
            m_tx.commit();
            m_tx = null;
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#abort()
     */
    public void abort()
    {
        if(m_tx != null)
        {
            try
            {
                // A failed destroy is ignored and finally clears m_tx, so abort never throws and a
                // second call does nothing.
                m_tx.destroy();
            }
            catch(SDKException e)
            {
                // a failed abort is ignored
            }
            finally
            {
                m_tx = null;
            }
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getStreamingFile()
     */
    public IStreamingFile getStreamingFile() throws SDKException
    {
        // Returns a new wrapper on every call; its openFile must run before hasNextChunk or
        // nextChunk.
        return new FileRepositoryStreamingFile(m_object);
    }

}
