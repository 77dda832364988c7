/*
 * Holds one principal's entry in an object's security settings. The entry has a numeric ID, a
 * name, rights, limits and roles, inheritance flags for groups, folders and in general, and an
 * advanced marker. Every constructor starts with advanced false, and the first two also set all
 * three inheritance flags true. Rights and limits are stored as Object arrays, so the plain and
 * admin setters share one field and each getter casts it back to the type it returns. Most getters
 * increment a LoggingContextAspect counter and decrement it in finally, so it is restored on every
 * exit.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;

class Principal
  implements ISecurityPrincipal, IPrincipal
{
  private int m_id;
  private String m_value;
  private Object[] m_rights;
  private Object[] m_limits;
  private Object[] m_roles;
  private boolean m_inheritGroup;
  private boolean m_inheritFolder;
  private boolean m_inherited;
  private boolean m_isAdvanced;
  
  Principal(nameValuePair pair)
  {
    // The ID is the pair name after its first character, so a name like p17 gives 17; an empty
    // name or a non-numeric remainder throws from substring or parseInt.
    this.m_id = Integer.parseInt(pair.name.substring(1));
    this.m_value = pair.value;
    this.m_inheritFolder = true;
    this.m_inheritGroup = true;
    this.m_inherited = true;
    this.m_isAdvanced = false;
  }
  
  Principal(String id)
  {
    // Parses the ID the same way as the pair constructor and sets the name to an empty string.
    this.m_id = Integer.parseInt(id.substring(1));
    this.m_value = "";
    this.m_inheritFolder = true;
    this.m_inheritGroup = true;
    this.m_inherited = true;
    this.m_isAdvanced = false;
  }
  
  Principal(int id, String value, boolean isInheritFolder, boolean isInheritGroup, boolean isInherited)
  {
    this.m_id = id;
    this.m_value = value;
    this.m_inheritFolder = isInheritFolder;
    this.m_inheritGroup = isInheritGroup;
    this.m_inherited = isInherited;
    
    this.m_isAdvanced = false;
  }
  
  public void setRights(ISecurityRight[] rights)
  {
    // Shares m_rights with setRights2, so whichever setter runs last decides what getRights and
    // getExplicitRights both see.
    this.m_rights = rights;
  }
  
  public void setLimits(ISecurityLimit[] limits)
  {
    this.m_limits = limits;
  }
  
  public void setRights2(ISecurityRightAdmin[] rights)
  {
    this.m_rights = rights;
  }
  
  public void setLimits2(ISecurityLimitAdmin[] limits)
  {
    this.m_limits = limits;
  }
  
  public void setRoles(ISecurityRoleAdmin[] roles)
  {
    this.m_roles = roles;
  }
  
  public int getID()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_id;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public String getName()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_value;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public ISecurityRightAdmin[] getRights()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      // The cast succeeds only if the stored array's runtime type is ISecurityRightAdmin[] or a
      // subtype, as when it was set through setRights2; a null field returns null.
      return (ISecurityRightAdmin[])this.m_rights;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public ISecurityLimitAdmin[] getLimits()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return (ISecurityLimitAdmin[])this.m_limits;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public ISecurityRoleAdmin[] getRoles()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return (ISecurityRoleAdmin[])this.m_roles;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public ISecurityRight[] getExplicitRights()
  {
    // Reads the same field as getRights but casts it to ISecurityRight[], and unlike getRights
    // does not touch the aspect counter.
    return (ISecurityRight[])this.m_rights;
  }
  
  public ISecurityLimit[] getExplicitLimits()
  {
    return (ISecurityLimit[])this.m_limits;
  }
  
  public boolean isInheritGroups()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_inheritGroup;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public boolean isInheritFolders()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_inheritFolder;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public boolean isInherited()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_inherited;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public void setInherited(boolean inherited)
  {
    this.m_inherited = inherited;
  }
  
  public boolean isAdvanced()
  {
    LoggingContextAspect.ajc$cflowCounter$0.inc();
    try
    {
      return this.m_isAdvanced;
    }
    finally
    {
      LoggingContextAspect.ajc$cflowCounter$0.dec();
    }
  }
  
  public void setAdvanced(boolean advanced)
  {
    this.m_isAdvanced = advanced;
  }
}
