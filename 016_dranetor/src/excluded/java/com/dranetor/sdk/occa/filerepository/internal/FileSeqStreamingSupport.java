/*
 * Streams a remote file in chunks from a FileSeqReader, counting the bytes read against the
 * owner's reported size to decide when the file is done. close releases the reader once and clears
 * it, and finalize calls close as a fallback, ignoring any error.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

public class FileSeqStreamingSupport
  implements IStreamingSupport
{
  private FileSeqReader reader;
  private IFileRepositoryObject owner;
  private long bytesRead;
  
  public FileSeqStreamingSupport(FileSeqReader reader, IFileRepositoryObject owner)
  {
    this.reader = reader;
    this.owner = owner;
  }
  
  public boolean hasNext()
    throws SDKException
  {
    // The owner's size is asked on every check, so a file of size 0 has no chunks.
    long remainingSize = this.owner.getSize() - this.bytesRead;
    return remainingSize > 0L;
  }
  
  public byte[] next()
    throws SDKException
  {
    if (hasNext())
    {
      byte[] buf = FileTxHelper.readChunk(this.reader);
      this.bytesRead += buf.length;
      return buf;
    }
    throw new SDKException.EndOfFile();
  }
  
  public void close()
    throws SDKException
  {
    if (this.reader != null)
    {
      FileTxHelper.releaseReader(this.reader);
      this.reader = null;
    }
  }
  
  protected void finalize()
    throws Throwable
  {
    try
    {
      close();
    }
    catch (Throwable localThrowable) {}
    super.finalize();
  }
}
