/*
 * Represents a remote repository file that takes part in a copy transaction. initialize opens the
 * transaction for a file name. It builds the file's URI from the base of the repository object's
 * URL plus that name, and records the size and root path. Reading content, downloading,
 * overwriting and streaming do no work: these calls throw or return false. commit and abort each
 * end the pending transaction and clear it, so a later call to either does nothing. Call
 * initialize before getFilePath, getURL, getName or getSize, because they read the fields it sets.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The object with empty implementation
 */
class RemoteFileWrapper implements IRemoteFile {

    /**
     * Pending copy transaction; null before initialize and after commit or abort.
     */
    private IFileTx fileTx;

    /**
     * Root path of the file
     */
    private String rootPath;

    /**
     * URI of the file
     */
    private com.dranetor.celib.uri.ObjectURI uri;

    /**
     * Size of the remote file
     */
    private long size;

    private IFileRepositoryObject repositoryObject;

    /**
     * Initializes the object from the repository object and a file name, starting a copy
     * transaction for that file.
     */
    void initialize(final IFileRepositoryObject fileRepObject, final String filename, final long syncSize)
            throws SDKException
    {
        try {
            // The transaction is started before the URL is parsed, so if parsing fails, fileTx is
            // already set while uri, size, rootPath and repositoryObject keep their previous
            // values.
            fileTx = fileRepObject.copy(filename);
            final com.dranetor.celib.uri.ObjectURI objectURI = new com.dranetor.celib.uri.ObjectURI(fileRepObject
                    .getURL());
            // Only the base of the repository URL is kept, and the file name is joined to it.
            uri = new com.dranetor.celib.uri.ObjectURI(objectURI.getBase(), filename);
            size = syncSize;
            rootPath = fileRepObject.getRootPath();
            repositoryObject = fileRepObject;
        } catch (final com.dranetor.celib.exception.InvalidURIException e) {
            // Parse failures are reported against the requested file name.
            throw new SDKException.URIFormat(filename, e);
        }
    }

    public InputStream getInputStream() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public String getFilePath() throws SDKException {
        return uri.getFilePath();
    }

    public long getSize() throws SDKException {
        // Zero means the size is unknown, so it is read from the repository object and cached; a
        // file whose real size is 0 is looked up again on every call.
        if (size == 0) {
            // retrieve the size from the repository object.
            size = repositoryObject.getSize();
        }
        return size;
    }

    public String getRootPath() throws SDKException {
        return rootPath;
    }

    public String getURL() {
        return uri.toString();
    }

    public String getLocalFilePath() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public boolean download(final OutputStream outstream) throws SDKException {
        // No download takes place; every download and overwrite variant returns false.
        return false;
    }

    public boolean download(final byte[] buffer) throws SDKException {
        return false;
    }

    public boolean download(final String filename) throws SDKException {
        return false;
    }

    public boolean overwrite(final byte[] buffer) throws SDKException {
        return false;
    }

    public boolean overwrite(final String filename) throws SDKException {
        return false;
    }

    public boolean overwrite2(final InputStream inputStream) throws SDKException {
        return false;
    }

    public String getName() {
        final String url = getURL();
        // For a URL ending in "dir/a.txt" the name is "a.txt"; a URL without a slash is returned
        // whole.
        final int i = url.lastIndexOf("/");
        if (i == -1) {
            return url;
        }
        return url.substring(i + 1);
    }

    public void commit() throws SDKException {
        if (fileTx != null) {
            fileTx.commit();
            // Clearing the transaction makes a second commit, or an abort after commit, do
            // nothing.
            fileTx = null;
        }
    }

    public void abort() {
        if (fileTx != null) {
            try {
                fileTx.destroy();
            } catch (final SDKException e) {
                // failure to destroy the transaction is ignored
            } finally {
                // Cleared in finally, so the transaction is dropped even when destroy throws.
                fileTx = null;
            }
        }
    }

    // Streaming is not supported by this file.
    public IStreamingFile getStreamingFile() throws SDKException {
        throw new SDKException.InvalidOperation();
    }

    public IStreamingDownloadFile getStreamingDownloadFile(final int streamKey) throws SDKException {
        throw new SDKException.InvalidOperation();
    }

    public IStreamingUploadFile getStreamingUploadFile() throws SDKException {
        throw new SDKException.InvalidOperation();
    }

    public IStreamingUploadFile getStreamingUploadFile(final long syncSize) throws SDKException {
        throw new SDKException.InvalidOperation();
    }

}
