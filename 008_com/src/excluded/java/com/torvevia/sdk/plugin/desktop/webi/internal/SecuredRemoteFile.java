package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.internal.o;

/**
 * The SecuredRemoteFile class secures the methods download(), download(byte[]) and getStreamingFile() from the viewing
 * privilege. All other methods are just wrapper methods.
 */
public class SecuredRemoteFile implements IRemoteFile
{
    /**
     * The security info and object type are kept only for the check that runs before each read.
     */
    private IRemoteFile remoteFile;
    private ISecurityInfo securityInfo;
    private int objType;

    /**
     * Only the two download overloads and getStreamingFile run o.do_ with 71. Every other method
     * delegates straight to the wrapped file.
     */
    public SecuredRemoteFile(IRemoteFile rFile, ISecurityInfo secInfo, int objectType)
    {
        this.remoteFile = rFile;
        this.securityInfo = secInfo;
        this.objType = objectType;
    }

    /**
     * Gets the name of this file.
     *
     * @return String name of file
     */
    public String getName()
    {
        // getName, commit, abort and getSize cast to IFile, so the wrapped object must also
        // implement IFile or these throw ClassCastException.
        return ((IFile)remoteFile).getName();
    }

    /**
     * Ends a client file transaction with a successful result.
     */
    public void commit()
            throws SDKException
    {
        ((IFile)remoteFile).commit();
    }

    /**
     * Ends a client file transaction with an unsuccessful result.
     */
    public void abort()
    {
        ((IFile)remoteFile).abort();
    }

    /**
     * Gets the URL that can be used to stream this RemoteFile
     */
    public String getURL()
    {
        return remoteFile.getURL();
    }

    /**
     * Gets the full file path name (relative from the Rootpath) of the file.
     */
    public String getFilePath()
            throws SDKException
    {
        return remoteFile.getFilePath();
    }

    /**
     * Returns the size of the stream this IRemoteFile is referencing in bytes.
     */
    public long getSize()
            throws SDKException
    {
        return ((IFile)remoteFile).getSize();

    }

    /**
     * Gets the Rootpath
     */
    public String getRootPath()
            throws SDKException
    {
        return remoteFile.getRootPath();
    }

    /**
     * Gets the local file name of a remote file
     */
    public String getLocalFilePath()
            throws SDKException
    {
        return remoteFile.getLocalFilePath();
    }

    /**
     * Copies the local file to the location and name specified by path
     */
    public boolean overwrite(String inputFilePath)
            throws SDKException
    {
        return remoteFile.overwrite(inputFilePath);
    }

    /**
     * Takes a byte array and copies it to the File Repository Server
     */
    public boolean overwrite(byte[] content)
            throws SDKException
    {
        return remoteFile.overwrite(content);
    }

    /**
     * Copies remote file on FRS to the location and name specified by outFilePath
     */
    public boolean download(String outFilePath)
            throws SDKException
    {
        // Check the security of this user on the object.
        o.do_(securityInfo, 71, objType);
        // The check runs first, so if it throws, no download starts.
        return remoteFile.download(outFilePath);
    }

    /**
     * Takes a byte array and stores the data bytes in it
     */
    public boolean download(byte[] content)
            throws SDKException
    {
        // Check the security of this user on the object.
        o.do_(securityInfo, 71, objType);
        return remoteFile.download(content);
    }

    /**
     * Provide an IStreamingFile for the RemoteFile to read or write from or to a stream.
     */
    public IStreamingFile getStreamingFile()
            throws SDKException
    {
        // Check the security of this user on the object.
        o.do_(securityInfo, 71, objType);
        return remoteFile.getStreamingFile();
    }
}
