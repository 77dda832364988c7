package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a file that exists in a file repository server.
 * <P/>
 * 
 * The name of the file is a relative path from the root of the file repository
 * server.
 * <P/>
 * 
 * A remote file can be downloaded from the server, or overwrite the existing
 * file.
 */
public interface IRemoteFile extends IFile
{
    /**
     * Returns the complete URL[protocol] string that includes all parameters to
     * retrieve the file.
     * 
     * @return The complete URL string that includes all parameters required to
     *         retrieve the file.
     */
    String getURL();

    /**
     * 
     * Gets the file path for this file, if available locally.
     * <P/>
     * 
     * The file path returned is only available when the file is not yet
     * committed and still have a valid local file.
     * <P/>
     * 
     * When the file is committed or not associated with the file system, the
     * return value is <code>null</code>.
     * 
     * @return The file path if this file exists locally; <code>null</code>
     *         otherwise.
     * @throws SDKException
     */
    String getFilePath() throws SDKException;

    /**
     * 
     * Returns the current file size including pending local file.
     * <P/>
     * 
     * Size is only returned reliably once the file is committed successfully.
     * Once committed, the server returns the size. If the file has not been
     * committed, the size is obtained locally from the cache file if one exists
     * in cache.
     * 
     * @return The file size if this file exists locally or remotely;
     *         <code>-1</code> otherwise.
     * @throws SDKException If errors occur while getting the file size.
     */
    long getSize() throws SDKException;

    /**
     * 
     * Returns the top level directory of the current files system if available.
     * <P/>
     * 
     * Returns an empty string, if no pending local file exists, the file server
     * does not return a top-level directory or the remote file is not yet
     * committed to the server.
     * <P/>
     * 
     * Returns <code>null</code> if a local file is located but does not reside
     * within the CMS cache location.
     * 
     * @see ILocalFile#getRootPath()
     * @return The root directory location.
     */
    String getRootPath() throws SDKException;

    /**
     * 
     * Retrieves the local file path, without verification of the existence or
     * validity of the file.
     * <P/>
     * 
     * Once committed, the local file exists within the local cache directory
     * assigned for this file.
     * <P/>
     * 
     * This means that once committed the file is cached locally within the CMS
     * cache location. The cached file may be reduced in size if the cache
     * exceeds the allowed configured size maximum.
     * 
     * @return The local file path location of the file.
     */
    String getLocalFilePath() throws SDKException;

    /**
     * Downloads an existing file on the file repository server to the located
     * specified by the <code>path</code> parameter.
     * <P/>
     * 
     * @param path The location on the local file system that receives a copy
     *        data from the committed version of the file from the CMS.
     * @throws SDKException If the path doesn't exist or an error occurs when
     *         writing the file to the connected file system.
     * @return <code>true</code> if the content can be downloaded,
     *         <code>false</code> if the content already exists.
     */
    boolean download(String path) throws SDKException;

    /**
     * 
     * Retrieves the file from the CMS and copy to the buffer passed as an
     * argument. A buffer must be supplied to contain the file contents after
     * the method is complete.
     * 
     * @param buffer A buffer to hold the file contents after copied.
     * @return <code>true</code> to indicate that the buffer is successfully
     *         filled; <code>false</code> otherwise.
     * @throws SDKException
     */
    boolean download(byte[] buffer) throws SDKException;

    /**
     * Downloads the file into an output stream.
     *
     * @param stream the output stream that receives the downloaded file
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     * @throws SDKException
     */
    boolean download(OutputStream stream) throws SDKException;

    /**
     * Replaces an existing file on the file repository server with the specified
     * file's content.
     * <P/>
     * 
     * @param path The location of a file on the file system.
     * @return <code>true</code> to indicate that the file contents successfully
     *         replaced the server file location; <code>false</code> otherwise.
     * @throws SDKException
     */
    boolean overwrite(String path) throws SDKException;

    /**
     * Replaces an existing file on the file repository server with the
     * specified, in-memory, byte array.
     * <P/>
     * 
     * @param bufferIn Contents to send to the file repository server.
     * @return <code>true</code> to indicate that the buffer successfully filled
     *         and replaced; <code>false</code> otherwise.
     * @throws SDKException
     */
    boolean overwrite(byte[] bufferIn) throws SDKException;

    /**
     * Retrieves an interface for a streaming file.
     * <P/>
     * 
     * This call creates a streaming file from the file name that is unique for
     * an entire portal.
     * <P/>
     * 
     * A stream file is not saved as part of an object and therefore another
     * method is necessary to save the reference to the object. If the file
     * already exists, an exception is thrown. When the stream file is complete,
     * call {@link IFile#commit} to save the stream file within the file
     * repository server.
     * <P/>
     * 
     * Keep in mind that while using streamFile, there is no validation of input
     * and output stream for byte limit, specified for this particular session
     * object.
     * 
     * @return A stream file interface.
     * @throws SDKException
     * @see IStreamingFile
     */
    IStreamingFile getStreamingFile() throws SDKException;

    /**
     * Appends the content of a local file to the file in the file repository server.
     *
     * @param path the local file whose content is appended
     * @return true if the content was appended
     * @throws SDKException
     */
    boolean append(String path) throws SDKException;

    /**
     * Appends a byte buffer to the file in the file repository server.
     *
     * @param bufferIn the bytes that are appended
     * @return true if the content was appended
     * @throws SDKException
     */
    boolean append(byte[] bufferIn) throws SDKException;

    /**
     * Returns a streaming upload file through which the file is overwritten.
     *
     * @return a streaming upload file
     * @throws SDKException
     */
    IStreamingUploadFile getStreamingUploadFile() throws SDKException;

    /**
     * Returns a stream from which the content of the file is read.
     *
     * @return an input stream over the content of the file
     * @throws SDKException
     */
    InputStream getInputStream() throws SDKException;

}
