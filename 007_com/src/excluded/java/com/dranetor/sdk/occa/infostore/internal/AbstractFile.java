/*
 * Holds a stored file's actual name and optional destination subdirectory, and derives two values
 * from them: a display name with its GUID stripped by FilenameGUIDHelper, and a relative
 * destination path. The stripped name is cached and the cache is cleared whenever the actual name
 * is set. Subclasses serialize the two fields through writeExternal and readExternal, which must
 * use the same order.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class AbstractFile implements IFile
{
  private String m_actualName;
  private String m_nameWithoutGuid = null;
  private String m_destSubDir;

  public AbstractFile()
  {
  }

  /** 
   * Returns the filename without the ugly prepended GUID.
   * @see #getActualName
   */
  public String getName()
  {
    // Computed on first call only; setActualName resets the cache to null so the next call
    // recomputes it.
    if (m_nameWithoutGuid == null) {
      m_nameWithoutGuid = FilenameGUIDHelper.removeGUID(m_actualName);
    }       
    return m_nameWithoutGuid;
  }

  public String getActualName()
  {
    return m_actualName;
  }
  
  
  public String getDestRelativePath()
  {
    String destPath;
    // A null or empty subdirectory yields the actual name alone; otherwise they are joined with
    // '/', e.g. subdirectory "img" and name "a.png" give "img/a.png".
    if (m_destSubDir ==null || m_destSubDir.length() <= 0) {
      destPath = getActualName();
    }
    else {
      StringBuffer sb = new StringBuffer();
      sb.append(m_destSubDir);
      sb.append('/');
      sb.append(getActualName());
      destPath = sb.toString();
    }
    
    return destPath;
  }
  
  protected final void setActualName( String actualName ){
    m_actualName = actualName;
    m_nameWithoutGuid = null;  
  }

  String getDestSubDir()
  {
    return m_destSubDir;
  }

  protected final void setDestSubDir( String destSubDir ){
    this.m_destSubDir = destSubDir;
  }

  
  protected void writeExternal(ObjectOutput out) throws IOException
  {
    // Fields are written in the order readExternal reads them back; changing one order without the
    // other swaps the values.
    out.writeObject(m_actualName);
    out.writeObject(m_destSubDir);
  }

  protected void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    m_actualName = (String)in.readObject();
    m_destSubDir = (String)in.readObject();
  }

}
