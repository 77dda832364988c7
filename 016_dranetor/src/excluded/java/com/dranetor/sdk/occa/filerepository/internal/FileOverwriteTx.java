/*
 * Uploads a local file through a sequential writer that has already been checked out. commit
 * streams the file, flushes and releases the writer, and marks the transaction done, so a repeated
 * commit just returns the destination path. An IOException while reading the local file becomes a
 * FileWrite error that names the destination; in that case the writer stays held and the
 * transaction stays pending. destroy releases any writer that commit never used.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;

class FileOverwriteTx implements IFileTx
{
  private FileSeqWriter m_writer;
  private boolean m_isPending;
  private String m_sourcePath;
  private String m_destinationPath;
  private File m_localFile;
  
  FileOverwriteTx(FileSeqWriter writer, String sourcePath, File localFile, String destinationPath)
  {
    m_localFile = localFile;
    m_writer = writer;
    m_sourcePath = sourcePath;
    m_isPending = true;
    m_destinationPath = destinationPath;
  }
  
  public Object getSource()
  {
    return m_sourcePath;
  }
  
  public Object getDestination()
  {
    return m_destinationPath;
  }
  
  public Object commit()
    throws SDKException
  {
    if (m_isPending) {
      try
      {
        FileTxHelper.uploadFile(m_localFile, m_writer);
        
        FileTxHelper.flushAndRelease(m_writer);
        m_writer = null;
        m_isPending = false;
      }
      catch (IOException e)
      {
        throw new SDKException.FileWrite(m_destinationPath, e);
      }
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
