/*
 * Deletes one repository path when committed, and reports that path as both source and
 * destination. commit clears the pending flag only after the store's remove succeeds, so a failed
 * remove can be committed again, while a second commit after success does nothing. destroy cancels
 * the transaction, and after that commit only returns the path.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

class RemoveTx implements IFileTx
{
  private String path;
  private FileStoreOperations fileStore;
  private boolean m_isPending;
  
  RemoveTx(FileStoreOperations fileStore, String path)
  {
    this.path = path;
    this.fileStore = fileStore;
    m_isPending = true;
  }
  
  public Object getSource()
  {
    return path;
  }
  
  public Object getDestination()
  {
    return path;
  }
  
  public Object commit()
    throws SDKException
  {
    if (m_isPending) {
      try
      {
        fileStore.remove(path);
        m_isPending = false;
      }
      catch (oca_abuse e)
      {
        throw SDKException.map(e);
      }
      catch (SystemException e)
      {
        throw SDKException.map(e);
      }
    }
    return path;
  }
  
  public void destroy()
    throws SDKException
  {
    m_isPending = false;
    fileStore = null;
  }
}
