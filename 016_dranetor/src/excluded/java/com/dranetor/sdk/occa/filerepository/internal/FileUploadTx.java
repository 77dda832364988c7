/*
 * Downloads a remote file from a FileSeqReader into a local File when committed. commit writes the
 * file once and releases the reader, while destroy frees the reader without writing, and either
 * one leaves the transaction closed.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;

class FileUploadTx
  implements IFileTx
{
  private FileSeqReader reader;
  private File file;
  private String source;
  private String destinationPath;
  private boolean transactionOpen;
  
  FileUploadTx(FileSeqReader reader, String source, File destination)
  {
    this.reader = reader;
    this.file = destination;
    this.source = source;
    this.transactionOpen = true;
    try
    {
      // If resolving the path throws, destinationPath stays null and getDestination returns null.
      this.destinationPath = destination.getCanonicalPath();
    }
    catch (IOException localIOException) {}
  }
  
  public Object getSource()
  {
    return this.source;
  }
  
  public Object getDestination()
  {
    return this.destinationPath;
  }
  
  public Object commit()
    throws SDKException
  {
    if (this.transactionOpen)
    {
      try
      {
        FileTxHelper.downloadFile(this.file, this.reader);
      }
      catch (IOException exception)
      {
        throw new SDKException.FileRead(this.source, exception);
      }
      FileTxHelper.releaseReader(this.reader);
      this.reader = null;
      // The reader is released and the transaction closed only after the write succeeds; a failed
      // write throws FileRead and leaves both open.
      this.transactionOpen = false;
    }
    // After destroy the file is null, so commit skips the write and returns null.
    if (this.file != null) {
      try
      {
        return this.file.getCanonicalPath();
      }
      catch (IOException localIOException)
      {
        return null;
      }
    }
    return null;
  }
  
  public void destroy()
    throws SDKException
  {
    if (this.reader != null)
    {
      FileTxHelper.freeReader(this.reader);
      this.reader = null;
      this.file = null;
      this.transactionOpen = false;
    }
  }
}
