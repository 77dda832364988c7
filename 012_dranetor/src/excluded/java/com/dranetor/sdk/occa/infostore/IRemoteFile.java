/*
 * Extends IFile with a URL and file paths. download and overwrite each accept either a path or a
 * byte array and report their result as a boolean.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IRemoteFile extends IFile {
   String getURL();

   String getFilePath() throws SDKException;

   String getRootPath() throws SDKException;

   String getLocalFilePath() throws SDKException;

   boolean download(String path) throws SDKException;

   boolean download(byte[] buffer) throws SDKException;

   boolean overwrite(String path) throws SDKException;

   boolean overwrite(byte[] content) throws SDKException;

   IStreamingFile getStreamingFile() throws SDKException;
}
