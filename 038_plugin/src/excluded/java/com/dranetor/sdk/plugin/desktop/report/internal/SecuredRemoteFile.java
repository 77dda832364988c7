/*
 * Wraps an IRemoteFile and forwards every call to it. Only the three methods that read the file's
 * content, the two download forms and getStreamingFile, first call n.if_ with the stored
 * ISecurityInfo and the constant 131143; name, URL, paths, size, overwrite, commit and abort go
 * through without that call. Because that call comes first, an SDKException thrown from it means
 * the wrapped file is never asked for its content.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.internal.n;

/**
 *  This class implements a security enabled version of the IRemoteFile.
 */

public class SecuredRemoteFile implements IRemoteFile
{
    /**
     * Every method delegates here, and nothing checks it for null.
     */
    private IRemoteFile remoteFile;
    /**
     * Read only by the three content methods and never reassigned after construction.
     */
    private ISecurityInfo securityInfo;

    /**
     * Construct a SecuredRemoteFile.
     */
    public SecuredRemoteFile(IRemoteFile wrapped, ISecurityInfo securityInfo)
    {
        remoteFile = wrapped;
        this.securityInfo = securityInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.infostore.IFile#getName()
     */
    public String getName()
    {
        // getName, commit and abort go through unchanged, with no call to n first.
        return ((IFile)remoteFile).getName();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.infostore.IFile#commit()
     */
    public void commit() throws SDKException
    {
        ((IFile)remoteFile).commit();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.infostore.IFile#abort()
     */
    public void abort()
    {
        ((IFile)remoteFile).abort();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getURL()
     */
    public String getURL()
    {
        return remoteFile.getURL();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getFilePath()
     */
    public String getFilePath() throws SDKException
    {
        return remoteFile.getFilePath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getSize()
     */
    public long getSize() throws SDKException
    {
        return remoteFile.getSize();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getRootPath()
     */
    public String getRootPath() throws SDKException
    {
        return remoteFile.getRootPath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getLocalFilePath()
     */
    public String getLocalFilePath() throws SDKException
    {
        return remoteFile.getLocalFilePath();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(String)
     */
    public boolean overwrite(String localFileName) throws SDKException
    {
        // overwrite runs without the n.if_ call that the download methods make first.
        return remoteFile.overwrite(localFileName);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#overwrite(byte[])
     */
    public boolean overwrite(byte[] localBytes) throws SDKException
    {
        return remoteFile.overwrite(localBytes);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(String)
     */
    public boolean download(String destFileName) throws SDKException
    {
        // Must stay before the delegation: if it throws, download never runs, so this call leaves
        // the destination untouched.
        n.if_(securityInfo, 131143);
        return remoteFile.download(destFileName);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#download(byte[])
     */
    public boolean download(byte[] theBytes) throws SDKException
    {
        n.if_(securityInfo, 131143);
        return remoteFile.download(theBytes);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IRemoteFile#getStreamingFile()
     */
    public IStreamingFile getStreamingFile() throws SDKException
    {
        // Same order as download: a streaming handle is obtained only after n.if_ returns
        // normally.
        n.if_(securityInfo, 131143);
        return remoteFile.getStreamingFile();
    }
}
