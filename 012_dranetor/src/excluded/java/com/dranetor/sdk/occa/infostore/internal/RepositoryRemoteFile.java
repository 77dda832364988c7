/*
 * Represents one file at a repository path and moves its content through at most one pending file
 * transaction at a time. The repository object is fetched lazily. Read calls obtain it with a
 * plain get, while overwrite obtains a checked-out object, replacing a read-only one. A download
 * or overwrite starts a transaction, or returns false if one is already pending; commit or abort
 * must end it before another transfer can start. The size given to the constructor is cached, and
 * the repository is asked for it only while it is zero.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IStreamingFile;

class RepositoryRemoteFile implements com.dranetor.sdk.occa.infostore.IRemoteFile
{
    /**
     * Repository path of the file; it is also returned as the URL and used to derive the name.
     */
    private final String path;
    private final com.dranetor.sdk.occa.filerepository.internal.IFileRepository repository;
    private com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject repositoryObject;
    /**
     * The pending transfer, or null when there is none; download and overwrite set it, and commit
     * and abort clear it.
     */
    private com.dranetor.sdk.occa.filerepository.internal.IFileTx transaction;
    /**
     * Zero means not yet known, so getSize asks the repository object; an empty file is therefore
     * queried again on each call.
     */
    private long size;
    private com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo;


    RepositoryRemoteFile(com.dranetor.sdk.occa.filerepository.internal.IFileRepository repository, String path, com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo, long size)
    {
        this.repository = repository;
        this.path = path;
        this.securityInfo = securityInfo;
        this.size = size;
    }


    public boolean download(String localPath) throws com.dranetor.sdk.exception.SDKException
    {
        if (this.transaction != null)
        {
            return false;
        }
        openRepositoryObject(false);
        this.transaction = this.repositoryObject.download(localPath);
        return true;
    }


    public boolean download(byte[] bytes) throws com.dranetor.sdk.exception.SDKException
    {
        if (this.transaction != null)
        {
            return false;
        }
        openRepositoryObject(false);
        this.transaction = this.repositoryObject.download(bytes);
        return true;
    }


    public boolean overwrite(String localPath) throws com.dranetor.sdk.exception.SDKException
    {
        // The right check runs before the pending-transaction test, so a caller lacking the right
        // gets an exception rather than false.
        RightCheckException.checkRight(this.securityInfo, 6);
        if (this.transaction != null)
        {
            return false;
        }
        // Opening for writing checks the file out when the current object is missing or not
        // writable.
        openRepositoryObject(true);
        this.transaction = this.repositoryObject.overwrite(localPath);
        return true;
    }


    public boolean overwrite(byte[] bytes) throws com.dranetor.sdk.exception.SDKException
    {
        RightCheckException.checkRight(this.securityInfo, 6);
        if (this.transaction != null)
        {
            return false;
        }
        openRepositoryObject(true);
        this.transaction = this.repositoryObject.overwrite(bytes);
        return true;
    }


    public String getURL()
    {
        return this.path;
    }


    public String getFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        openRepositoryObject(false);
        return this.repositoryObject.getRemoteFilePath();
    }


    public long getSize() throws com.dranetor.sdk.exception.SDKException
    {
        if (this.size == 0L)
        {
            openRepositoryObject(false);
            this.size = this.repositoryObject.getSize();
        }
        return this.size;
    }


    public String getRootPath() throws com.dranetor.sdk.exception.SDKException
    {
        openRepositoryObject(false);
        return this.repositoryObject.getRootPath();
    }


    public String getLocalFilePath() throws com.dranetor.sdk.exception.SDKException
    {
        openRepositoryObject(false);
        return this.repositoryObject.getLocalFilePath();
    }


    public String getName()
    {
        // For example, "reports/q1/summary.pdf" yields "summary.pdf"; a path with no slash is
        // returned whole.
        int lastSlash = this.path.lastIndexOf("/");
        if (lastSlash == -1)
        {
            return this.path;
        }
        return this.path.substring(lastSlash + 1);
    }


    public void commit() throws com.dranetor.sdk.exception.SDKException
    {
        if (this.transaction == null)
        {
            return;
        }
        this.transaction.commit();
        this.transaction = null;
    }


    /**
     * Any SDKException from destroying the transaction is swallowed, and the field is cleared in
     * every case, so a new transfer can start afterwards.
     */
    public void abort()
    {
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


    /**
     * Each call returns a new streaming wrapper over the same repository object, which is loaded
     * for reading if not yet present.
     */
    public IStreamingFile getStreamingFile() throws SDKException
    {
        openRepositoryObject(false);
        return new StreamingFileImpl(this.repositoryObject);
    }


    // Writing needs a checked-out object; reading uses a plain get.
    private void openRepositoryObject(boolean write) throws com.dranetor.sdk.exception.SDKException
    {
        if (write)
        {
            // An object from an earlier read-only get is not writable, so it is replaced by a
            // checkout.
            if ((this.repositoryObject == null) || (!this.repositoryObject.isWritable()))
            {
                this.repositoryObject = this.repository.checkout(this.path);
            }
        }
        else if (this.repositoryObject == null)
        {
            this.repositoryObject = this.repository.get(this.path);
        }
    }
}
