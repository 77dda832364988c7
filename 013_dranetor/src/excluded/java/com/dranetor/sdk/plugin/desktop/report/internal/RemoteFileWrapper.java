/*
 * Wraps a remote file so that reading its contents requires an access check. Both download
 * overloads and getStreamingFile call InfoStoreException.verifyAccess with the held security info
 * before delegating. Name, paths, size, URL, overwrite, commit and abort pass straight through
 * with no check. FilesWrapper.get creates one of these for each lookup of a remote entry.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreException;

public class RemoteFileWrapper implements IRemoteFile
{
    /**
     * The file every call is forwarded to.
     */
    private IRemoteFile remoteFile;
    /**
     * Read only by the access checks ahead of download and streaming.
     */
    private ISecurityInfo securityInfo;

    public RemoteFileWrapper(IRemoteFile remoteFile, ISecurityInfo securityInfo)
    {
        this.remoteFile = remoteFile;
        this.securityInfo = securityInfo;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getName()
     */
    public String getName()
    {
        return remoteFile.getName();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#commit()
     */
    public void commit() throws SDKException
    {
        remoteFile.commit();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#abort()
     */
    public void abort()
    {
        remoteFile.abort();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getURL()
     */
    public String getURL()
    {
        return remoteFile.getURL();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getFilePath()
     */
    public String getFilePath() throws SDKException
    {
        return remoteFile.getFilePath();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getSize()
     */
    public long getSize() throws SDKException
    {
        return remoteFile.getSize();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getRootPath()
     */
    public String getRootPath() throws SDKException
    {
        return remoteFile.getRootPath();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getLocalFilePath()
     */
    public String getLocalFilePath() throws SDKException
    {
        return remoteFile.getLocalFilePath();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(java.lang.String)
     */
    public boolean overwrite(String fileName) throws SDKException
    {
        // Writing new contents is passed through without an access check.
        return remoteFile.overwrite(fileName);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(byte[])
     */
    public boolean overwrite(byte[] fileContents) throws SDKException
    {
        return remoteFile.overwrite(fileContents);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(java.lang.String)
     */
    public boolean download(String localFilePath) throws SDKException
    {
        // If verifyAccess throws, the download never starts and nothing is written to the local
        // path.
        InfoStoreException.verifyAccess(securityInfo, 131143);
        return remoteFile.download(localFilePath);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(byte[])
     */
    public boolean download(byte[] fileContents) throws SDKException
    {
        // Uses the same check and the same right as the path overload, so both ways of downloading
        // are gated alike.
        InfoStoreException.verifyAccess(securityInfo, 131143);
        return remoteFile.download(fileContents);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getStreamingFile()
     */
    public IStreamingFile getStreamingFile() throws SDKException
    {
        // Streaming also reads the contents, so the same check runs before the streaming file is
        // obtained.
        InfoStoreException.verifyAccess(securityInfo, 131143);
        return remoteFile.getStreamingFile();
    }
}
