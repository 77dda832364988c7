/*
 * Base for one security principal on an object, holding its ID, name, owning object ID, folder and
 * group inheritance flags, and its rights, limits and roles sets. Subclasses fill those sets
 * through importSecurityInfo. The full constructor starts both inheritance flags as true and links
 * the load listener to its parent.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;

abstract class AbstractPrincipalBase
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractPrincipalBase");
   protected int                 m_id;
   protected String              m_name;
   protected int                 m_objID;

   protected boolean             m_isInheritFolders;
   protected boolean             m_isInheritGroups;

   protected AbstractSecEventListener m_loadListener = new AbstractSecEventListener()
       {
       };
   protected AbstractSecuritySet m_rights;
   protected AbstractSecuritySet m_limits;
   protected AbstractRoleSet     m_roles;

   public AbstractPrincipalBase()
   {
   }

   public AbstractPrincipalBase(int id, String name, int objID, ISecEventListener parentListener)
   {
      m_id = id;
      m_name = name;
      m_isInheritFolders = true;
      m_isInheritGroups = true;
      m_objID = objID;
      m_loadListener.setParent(parentListener);
   }

   public int getID()
   {
      return m_id;
   }

   public String getName()
   {
      return m_name;
   }

   public boolean isInheritGroups()
   {
      return m_isInheritGroups;
   }

   public boolean isInheritFolders()
   {
      return m_isInheritFolders;
   }

   /**
    * Produces "(name id)", for example "(Everyone 1)".
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      sb.append(m_name);
      sb.append(' ');
      sb.append(m_id);
      sb.append(')');
      return sb.toString();
   }

   /**
    * Moves every entry of all three sets into their removed maps, so a later save can send
    * deletions; the three sets must be assigned first, since no constructor here sets them.
    */
   void setRemoved()
   {
      m_rights.removeAllValues();
      m_limits.removeAllValues();
      m_roles.removeAllValues();
   }

   abstract public void importSecurityInfo(ISecurityPrincipal pi) throws SDKException;
}
