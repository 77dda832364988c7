/*
 * Declares one entry in a remote file repository: its URL, type and access flags, size and paths,
 * plus operations that each return an IFileTx, namely download to a local path or buffer,
 * overwrite from a local path or bytes, remove and copy. getStreamingSupport reads the content in
 * chunks instead of as a whole download.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

public abstract interface IFileRepositoryObject
{
  public abstract String getURL();
  
  public abstract boolean isDirectory()
    throws SDKException;
  
  public abstract boolean isReadable()
    throws SDKException;
  
  public abstract boolean isWritable()
    throws SDKException;
  
  public abstract long getSize()
    throws SDKException;
  
  public abstract String getRootPath()
    throws SDKException;
  
  public abstract String getRemoteFilePath()
    throws SDKException;
  
  public abstract String getLocalFilePath()
    throws SDKException;
  
  public abstract IFileTx download(String localPath)
    throws SDKException;
  
  public abstract IFileTx download(byte[] buffer)
    throws SDKException;
  
  public abstract IFileTx overwrite(String localPath)
    throws SDKException;
  
  public abstract IFileTx overwrite(byte[] data)
    throws SDKException;
  
  public abstract IFileTx remove()
    throws SDKException;
  
  public abstract IFileTx copy(String destination)
    throws SDKException;
  
  public abstract IStreamingSupport getStreamingSupport()
    throws SDKException;
}
