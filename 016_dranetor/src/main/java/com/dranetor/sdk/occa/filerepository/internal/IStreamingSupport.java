package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Chunked reader. Call next() while hasNext() is true, then close() to release the reader.
 */
public abstract interface IStreamingSupport
{
  public abstract boolean hasNext()
    throws SDKException;
  
  public abstract byte[] next()
    throws SDKException;
  
  public abstract void close()
    throws SDKException;

  /**
   * @return the size of the file in bytes
   */
  public abstract long getSize()
    throws SDKException;

  /**
   * Skips up to n bytes of the file.
   *
   * @return the number of bytes skipped
   */
  public abstract long skip(long n)
    throws SDKException;
}
