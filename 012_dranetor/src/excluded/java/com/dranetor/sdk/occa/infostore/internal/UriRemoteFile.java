/*
 * Describes a file made by copying a repository object under a new file name; the copy stays a
 * pending transaction until commit or abort. init must run before the other methods, because it
 * sets the transaction, URI, size, root path and source object that they read. The URI joins the
 * authority of the source's URL with the new file name. Transfers are not supported: download and
 * overwrite return false, and getLocalFilePath and getStreamingFile throw.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

class UriRemoteFile implements com.dranetor.sdk.occa.infostore.IRemoteFile
{
    private IFileTx transaction;
    private com.dranetor.celib.uri.ResourceURI uri;
    private long size;
    private String rootPath;
    private IFileRepositoryObject repositoryObject;


    void init(IFileRepositoryObject infoObject, String fileName, long fileSize) throws com.dranetor.sdk.exception.SDKException
    {
        try
        {
            // Starts the copy. A malformed source URL is then rethrown as SDKException.URIFormat
            // naming the file.
            this.transaction = infoObject.copy(fileName);
            com.dranetor.celib.uri.ResourceURI serverURI = new com.dranetor.celib.uri.ResourceURI(infoObject.getURL());
            this.uri = new com.dranetor.celib.uri.ResourceURI(serverURI.getAuthority(), fileName);
            this.size = fileSize;
            this.rootPath = infoObject.getRootPath();
            this.repositoryObject = infoObject;
        }
        catch (com.dranetor.celib.exception.MalformedURIException e)
        {
            throw new com.dranetor.sdk.exception.SDKException.URIFormat(fileName, e);
        }
    }


    public boolean download(String localPath) throws com.dranetor.sdk.exception.SDKException
    {
        return false;
    }


    public boolean download(byte[] bytes) throws com.dranetor.sdk.exception.SDKException
    {
        return false;
    }


    public boolean overwrite(String localPath) throws com.dranetor.sdk.exception.SDKException
    {
        return false;
    }


    public boolean overwrite(byte[] bytes) throws com.dranetor.sdk.exception.SDKException
    {
        return false;
    }


    public String getURL()
    {
        return this.uri.toString();
    }


    public String getFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        return this.uri.getPath();
    }


    public long getSize() throws com.dranetor.sdk.exception.SDKException
    {
        // A zero size counts as unknown and is read from the source repository object.
        if (this.size == 0L)
        {
            this.size = this.repositoryObject.getSize();
        }
        return this.size;
    }


    public String getRootPath() throws com.dranetor.sdk.exception.SDKException
    {
        return this.rootPath;
    }


    public String getLocalFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        throw new UnsupportedOperationException();
    }


    public String getName()
    {
        String path = getURL();
        // The name is the last slash-separated segment of the URL, or the whole URL when it has no
        // slash.
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash == -1)
        {
            return path;
        }
        return path.substring(lastSlash + 1);
    }


    /**
     * Commits the copy once; later calls find no transaction and return.
     */
    public void commit() throws com.dranetor.sdk.exception.SDKException
    {
        if (this.transaction == null)
        {
            return;
        }
        this.transaction.commit();
        this.transaction = null;
    }


    public void abort()
    {
        // Errors from discarding the copy are swallowed, and the transaction is cleared in every
        // case.
        try
        {
            if (this.transaction == null)
            {
                return;
            }

            this.transaction.destroy();
        }
        catch (SDKException ignore)
        {
        }
        finally
        {
            this.transaction = null;
        }
    }


    public IStreamingFile getStreamingFile() throws SDKException
    {
        throw new SDKException.InvalidOperation();
    }
}
