/*
 * Declares a handle on one repository entry: its URL, type, read and write flags, size and paths,
 * plus download, overwrite, append, remove and copy operations that each return a transaction
 * object. Downloading into an OutputStream gives an IGetStreamTx, which DownloadStreamTx
 * implements by copying the whole file into the stream at commit; getStreamingSupport instead
 * yields a chunked reader such as FileStreamingSupport.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;
import java.io.OutputStream;

public interface IFileRepositoryObject {
    String getURL();

    boolean isDirectory() throws SDKException;

    boolean isReadable() throws SDKException;

    boolean isWritable() throws SDKException;

    long getSize() throws SDKException;

    String getRootPath() throws SDKException;

    String getRemoteFilePath() throws SDKException;

    String getLocalFilePath() throws SDKException;

    IFileTx download(final String p0) throws SDKException;

    IFileTx download(final byte[] p0) throws SDKException;

    IGetStreamTx download(final OutputStream p0) throws SDKException;

    IFileTx overwrite(final String p0) throws SDKException;

    IFileTx overwrite(final byte[] p0) throws SDKException;

    IPutStreamTx overwrite(final InputStream p0, final long p1) throws SDKException;

    IFileTx overwrite(final long p0) throws SDKException;

    IFileTx append(final String p0) throws SDKException;

    IFileTx append(final byte[] p0) throws SDKException;

    IFileTx remove() throws SDKException;

    IFileTx copy(final String p0) throws SDKException;

    IStreamingSupport getStreamingSupport(final int p0) throws SDKException;
}
