/*
 * Declares operations on a remote file repository: counting, sizing, listing and existence checks,
 * lookup of single entries through checkout or get, and changes that return an IFileTx to be
 * committed, including puts from a local path or a byte array, puts under a unique name built from
 * a directory, prefix and suffix, removal and copy.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

public abstract interface IFileRepository
{
  public abstract String getName();
  
  public abstract int getCount()
    throws SDKException;
  
  public abstract long getTotalSize()
    throws SDKException;
  
  public abstract IFileEntry[] listing(String path)
    throws SDKException;
  
  public abstract boolean exists(String path)
    throws SDKException;
  
  public abstract IFileRepositoryObject checkout(String path)
    throws SDKException;
  
  public abstract IFileRepositoryObject get(String path)
    throws SDKException;
  
  public abstract IFileTx put(String source, String destination)
    throws SDKException;
  
  public abstract IFileTx put(byte[] data, String destination)
    throws SDKException;
  
  public abstract IFileTx putUnique(String source, String directory, String prefix, String suffix)
    throws SDKException;
  
  public abstract IFileTx putUnique(byte[] data, String directory, String prefix, String suffix)
    throws SDKException;
  
  public abstract IFileTx remove(String path)
    throws SDKException;
  
  public abstract IFileTx copy(String source, String destination, boolean overwrite)
    throws SDKException;
}
