/*
 * Holds a byte array and a sequential writer that has already been checked out, and writes the
 * array out when committed. commit writes the bytes, flushes and releases the writer, then drops
 * both references, so a repeated commit only returns the destination path. destroy releases the
 * writer only while it is still held, which means commit has not completed.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.sdk.exception.SDKException;

class ByteArrayOverwriteTx implements IFileTx
{
  private FileSeqWriter m_writer;
  private byte[] m_data;
  private boolean m_isPending;
  private String m_destinationPath;
  
  ByteArrayOverwriteTx(FileSeqWriter writer, byte[] data, String destinationPath)
  {
    m_writer = writer;
    m_data = data;
    m_isPending = true;
    m_destinationPath = destinationPath;
  }
  
  public Object getSource()
  {
    return m_data;
  }
  
  public Object getDestination()
  {
    return m_destinationPath;
  }
  
  public Object commit()
    throws SDKException
  {
    if (m_isPending)
    {
      FileTxHelper.writeBytes(m_data, m_writer);
      
      FileTxHelper.flushAndRelease(m_writer);
      m_writer = null;
      m_data = null;
      m_isPending = false;
    }
    return m_destinationPath;
  }
  
  public void destroy()
    throws SDKException
  {
    if (m_writer != null)
    {
      FileTxHelper.releaseWriter(m_writer);
      m_writer = null;
      m_isPending = false;
    }
  }
}
