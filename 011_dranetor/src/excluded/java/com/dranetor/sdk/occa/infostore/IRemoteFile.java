package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file held on a server. The download and overwrite methods report failure by returning false,
 * so check the result as well as handling SDKException.
 */
public interface IRemoteFile extends IFile {
    // Basic Information
    /**
     * Retrieve the URL where this resource is published.
     */
    public String getURL();

    /**
     * Get the filepath of the resource.
     * @return the resource filepath, not including the StoragePath.
     * @throws SDKException
     */
    public String getFilePath() throws SDKException;

    /**
     * Get the storage path of the resource
     * @return String mount point
     * @throws SDKException
     */
    public String getRootPath() throws SDKException;

    /**
     * Get the full file path of the resource.
     * @return String full file path including storage path.
     * @throws SDKException
     */
    public String getLocalFilePath() throws SDKException;

    // Download
    /**
     * Download file to a local path. This path must be valid and accessable.
     * @param fname - full file path for downloaded file
     * @return true if successful, false otherwise
     * @throws SDKException
     */
    public boolean download(String fname) throws SDKException;

    /**
     * Download file into a byte array. For large files, data streaming may be preferable.
     * @param fcontent - byte array to receive the downloaded file
     * @return true if successful, false otherwise
     * @throws SDKException
     */
    public boolean download(byte fcontent[]) throws SDKException;

    /**
     * Download file into an OutputStream.
     * @param stream - output stream to receive the downloaded file
     * @return true if successful, false otherwise
     * @throws SDKException
     */
    public boolean download(OutputStream stream) throws SDKException;

    // Upload
    /**
     * Replace the stored file with the file from an arbitrary location.
     * @param fname - full file path for replacement file
     * @return true if successful, false otherwise
     * @throws SDKException
     */
    public boolean overwrite(String fname) throws SDKException;

    /**
     * Replace the stored file with one provided in a byte array. For large files, data streaming may be preferable.
     * @param fcontent - byte array stored in memory
     * @return true if successful, false otherwise
     * @throws SDKException
     */
    public boolean overwrite(byte fcontent[]) throws SDKException;

    // Streaming
    /**
     * Return the streaming file associated with this file.
     * @return IStreamingFile
     * @throws SDKException
     */
    public IStreamingFile getStreamingFile() throws SDKException;

    /**
     * Return an object that allows you to read back data from stored file using a streaming pattern, in chunks of the
     * given size.
     * @throws SDKException
     */
    public IStreamingDownloadFile getStreamingDownloadFile(int chunkSize) throws SDKException;
    
    /**
     * These two return an upload stream for this file. The second takes the content length up
     * front.
     */
    public IStreamingUploadFile getStreamingUploadFile() throws SDKException;
    
    public IStreamingUploadFile getStreamingUploadFile(long contentLength) throws SDKException;

    /**
     * Return an input stream over the content of this file.
     * @return InputStream
     * @throws SDKException
     */
    public InputStream getInputStream() throws SDKException;

}
