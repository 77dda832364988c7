/*
 * Represents a server-side file copy that runs only when committed. commit performs the remote
 * copy once, then reports where the copy lands, and destroy just closes the transaction so a later
 * commit skips the copy.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

class FileCopyTx
  implements IFileTx
{
  private FileStoreOperations fileStore;
  private String source;
  private String destination;
  private boolean overwrite;
  private boolean transactionOpen;
  
  FileCopyTx(FileStoreOperations fso, String source, String destination, boolean overwrite)
  {
    this.fileStore = fso;
    this.source = source;
    this.destination = destination;
    this.transactionOpen = true;
    this.overwrite = overwrite;
  }
  
  public Object getSource()
  {
    return this.source;
  }
  
  public Object getDestination()
  {
    return this.destination;
  }
  
  public Object commit()
    throws SDKException
  {
    if (this.transactionOpen)
    {
      try
      {
        this.fileStore.copy(this.source, this.destination, this.overwrite);
        // Marked closed only after the copy succeeds, so a failed commit can be tried again.
        this.transactionOpen = false;
      }
      catch (oca_abuse abuse)
      {
        throw SDKException.map(abuse);
      }
      catch (SystemException except)
      {
        throw SDKException.map(except);
      }
    }
    // a destination ending in '/' is a directory: return the path of the copy inside it
    char lastChar = this.destination.charAt(this.destination.length() - 1);
    // The destination must be non-empty. For source "a/b/report.txt" and destination "out/" the
    // result is "out/report.txt"; a source with no slash is appended whole. This runs after a
    // closed transaction too, so repeated commits return the same path.
    if (lastChar == '/')
    {
      int index = this.source.lastIndexOf('/');
      if (index != -1)
      {
        String s = this.source.substring(index + 1);
        return this.destination + s;
      }
      return this.destination + this.source;
    }
    return this.destination;
  }
  
  public void destroy()
    throws SDKException
  {
    this.transactionOpen = false;
  }
}
