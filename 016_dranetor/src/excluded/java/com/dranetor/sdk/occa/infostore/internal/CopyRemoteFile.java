/*
 * Presents a server-side copy of a repository file as an IRemoteFile. initialize asks the source
 * object to start the copy, keeps the returned IFileTx in m_tx, builds the destination URI and
 * snapshots the source's size and root path; the getters then answer from that state. commit or
 * abort ends the pending copy and clears m_tx, so whichever comes first settles it and later calls
 * do nothing. initialize must run before getURL, getFilePath or getName, which all read
 * m_destinationURI.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

/**
 * IRemoteFile for a server-side copy of an IFileRepositoryObject. Commit and
 * abort go through an IFileTx object. Download and overwrite are not
 * supported, since this file represents a server-side copy.
 */
class CopyRemoteFile implements IRemoteFile
{

    /**
     * The copy is started on the server before the destination URI is parsed, so if the path is
     * malformed and SDKException.URIFormat is thrown, m_tx already holds the started transaction.
     */
    void initialize(
            final IFileRepositoryObject sourceFile,
            final String destinationPath) throws SDKException
    {
        // register the copy operation with the server.
        this.m_tx = sourceFile.copy(destinationPath);

        // resolve the URI for the destination
        try
        {
            final com.dranetor.celib.uri.FileURI sourceURI = new com.dranetor.celib.uri.FileURI(
                    sourceFile.getURL());
            // The destination reuses the source's base URI and swaps in destinationPath, so the
            // copy is addressed under the same base as the source.
            m_destinationURI = new com.dranetor.celib.uri.FileURI(
                    sourceURI.getBaseURI(),
                    destinationPath);
        }
        catch(com.dranetor.celib.exception.URISyntaxException syn)
        {
            throw new SDKException.URIFormat(destinationPath, syn);
        }

        // now grab other stateless properties of the source file.
        m_size = sourceFile.getSize();
        // Size and root path are read once here; getSize and getRootPath return these values and
        // do not query the source again.
        m_rootPath = sourceFile.getRootPath();
    }

    /**
     * Pending copy transaction; null before initialize and after commit or abort.
     */
    private IFileTx m_tx;

    private com.dranetor.celib.uri.FileURI m_destinationURI;

    private long m_size;

    private String m_rootPath;

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(java.lang.String)
     */
    public boolean download(final String newTargetPath) throws SDKException
    {
        // Always returns false without doing anything; the same holds for the byte-array download
        // and both overwrite methods.
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(byte[])
     */
    public boolean download(final byte[] buffer) throws SDKException
    {
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(java.lang.String)
     */
    public boolean overwrite(final String localFilePath) throws SDKException
    {
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(byte[])
     */
    public boolean overwrite(final byte[] buffer) throws SDKException
    {
        return false;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getURL()
     */
    public String getURL()
    {
        return m_destinationURI.toString();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getFilePath()
     */
    public String getFilePath() throws SDKException
    {
        return m_destinationURI.getPath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getSize()
     */
    public long getSize() throws SDKException
    {
        return m_size;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getRootPath()
     */
    public String getRootPath() throws SDKException
    {
        return m_rootPath;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getLocalFilePath()
     */
    public String getLocalFilePath() throws SDKException
    {
        // Unchecked exception, unlike getStreamingFile, which throws a checked
        // SDKException.InvalidOperation.
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getName()
     */
    public String getName()
    {
        // Returns the text after the last slash of the destination URL, for example
        // "base/reports/out.pdf" gives "out.pdf"; with no slash the whole URL comes back, and a
        // trailing slash gives an empty string.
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
            // m_tx is cleared only after commit returns, so a failed commit leaves the transaction
            // in place for abort to destroy.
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
                // Failures are swallowed and the finally block clears m_tx either way, so abort
                // never throws and repeat calls are no-ops.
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
        throw new SDKException.InvalidOperation();
    }

}
