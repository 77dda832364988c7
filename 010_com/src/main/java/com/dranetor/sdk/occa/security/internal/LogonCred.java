/*
 * Holds the credentials for one logon: either a user name with a password, or a GSS-API credential
 * with its manager. The m_usePassword flag, read through UsePassword, records which kind it holds.
 * In the credential form, the user name is taken from the credential's name. It implements
 * AutoCloseable, so a try-with-resources block passes the password array to
 * ArrayHelper.clearMemory on exit.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.sdk.exception.SDKException;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;

public class LogonCred
  implements AutoCloseable
{
  private String m_username;
  private char[] m_password;
  private GSSCredential m_credential;
  private GSSManager m_manager;
  private boolean m_usePassword;
  
  public LogonCred(String username, char[] password)
  {
    this.m_username = username;
    this.m_password = password;
    this.m_usePassword = true;
  }
  
  public LogonCred(GSSCredential credential, GSSManager manager)
    throws SDKException
  {
    this.m_credential = credential;
    this.m_manager = manager;
    this.m_usePassword = false;
    
    // A null credential and a credential with a null name are both rejected with InvalidArg, each
    // with its own message; a GSSException from getName is wrapped in SDKException.Unexpected.
    boolean isCredNotNull = credential != null;
    boolean isCredNameNotNull = false;
    GSSName credName = null;
    if (isCredNotNull) {
      try
      {
        credName = credential.getName();
        isCredNameNotNull = credName != null;
      }
      catch (GSSException e)
      {
        throw new SDKException.Unexpected(e);
      }
    }
    if (isCredNameNotNull) {
      this.m_username = credName.toString();
    } else {
      throw new SDKException.InvalidArg(isCredNotNull ? "[name from credential is null]" : "[credential is null]");
    }
  }
  
  public void close()
    throws Exception
  {
    clear();
  }
  
  public void clear()
  {
    ArrayHelper.clearMemory(this.m_password);
  }
  
  public boolean UsePassword()
  {
    return this.m_usePassword;
  }
  
  public String GetUsername()
  {
    return this.m_username;
  }
  
  public char[] GetPassword()
  {
    return this.m_password;
  }
  
  public GSSCredential GetGSSCredential()
  {
    return this.m_credential;
  }
  
  public GSSManager GetGSSManager()
  {
    return this.m_manager;
  }
  
  /**
   * Reports only the user name and the logon method, never the password.
   */
  public String toString()
  {
    String s = "user:" + this.m_username + ",method:";
    if (this.m_usePassword) {
      s = s + "password";
    } else {
      s = s + "GSSCredential";
    }
    return s;
  }
}
