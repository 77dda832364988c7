/*
 * A sequential reader opened on a repository file fills a caller-supplied byte array when commit
 * runs, and the reader is released afterwards. The first commit returns the filled array and
 * clears all state, so any later commit returns null. destroy frees the reader only if commit has
 * not already used it up.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

class ByteArrayUploadTx implements IFileTx
{
  private byte[] m_bytes;
  private FileSeqReader m_reader;
  private boolean m_isPending;
  private String m_sourceName;
  
  ByteArrayUploadTx(FileSeqReader reader, String sourceName, byte[] byteArray)
  {
    m_reader = reader;
    m_bytes = byteArray;
    m_sourceName = sourceName;
    m_isPending = true;
  }
  
  public Object getSource()
  {
    return m_sourceName;
  }
  
  public Object getDestination()
  {
    return m_bytes;
  }
  
  public Object commit()
    throws SDKException
  {
    if (m_isPending)
    {
      FileTxHelper.readAllBytes(m_bytes, m_reader);
      FileTxHelper.releaseReader(m_reader);
      Object retval = m_bytes;
      m_bytes = null;
      m_reader = null;
      m_isPending = false;
      return retval;
    }
    return null;
  }
  
  public void destroy()
    throws SDKException
  {
    if (m_reader != null)
    {
      FileTxHelper.freeReader(m_reader);
      m_reader = null;
      m_bytes = null;
      m_isPending = false;
    }
  }
}
