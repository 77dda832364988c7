/*
 * Models a security role as an id, a description key and a set of right ids, and maps an object's
 * right values onto one of the known roles. getRoleForRights walks the known roles and returns the
 * first whose rights exactly account for the effective values, and falls back to IRole.ADVANCED
 * otherwise. makeRole and getRole look ids up in IRole.ALL_ROLES. Reads and writes of the right
 * set mostly synchronize on the set itself. Equality and hashing use only the id, and the class
 * serializes itself field by field.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Role implements IRole, IPersistRole, Externalizable
{
   private static final int[] OTHER_RIGHTS = new int[] { 536870977, 536870915, 536870920, 536870934, 64, 63 };
   private int m_id;
   private String m_description;
   /**
    * Right ids held by this role, and the lock for the synchronized accessors; it stays null after
    * the no-argument constructor until readExternal fills it.
    */
   private Set m_rights;

   /**
    * Unless the rights came from a parent, ADVANCED is returned at once when group inheritance is
    * not blocked, or when folder inheritance is not blocked and principalIF is set. Otherwise the
    * result is the first role, in knownRoles' iteration order, whose rights are all granted and
    * which, with any entries for rights 64 and 63, accounts for every effective value; if no role
    * fits, the result is ADVANCED.
    */
   static Role getRoleForRights(Map knownRoles, SecurityRights rightValues, SecurityRights effectiveValues, boolean rightsAreFromParent, boolean principalIF)
   {
      // right 64 blocks folder inheritance, right 63 blocks group inheritance
      ISecurityRight right = rightValues.get(64);
      // An absent right and a right that is present but not granted both count as inheriting; only
      // a granted right turns inheritance off.
      boolean inheritFolders = right == null || !right.isGranted();
      right = rightValues.get(63);
      boolean inheritGroups = right == null || !right.isGranted();
      // For example, with neither right set and rightsAreFromParent false, inheritGroups is true,
      // so ADVANCED is returned without looking at any role; when the rights come from a parent,
      // this shortcut never applies.
      if (!rightsAreFromParent && (inheritGroups || inheritFolders && principalIF)) {
         return (Role)IRole.ADVANCED;
      }
      Iterator roleIter = knownRoles.values().iterator();

      while(roleIter.hasNext()) {
         IRole role = (IRole)roleIter.next();
         IRightID[] otherRights = role.toArray();
         int grantedOtherRights = 0;
         int otherNonUnprivRightsInDotRole = 0;
         // Entries for 64 and 63 are counted whatever their granted state, because they sit in
         // effectiveValues beside the role's rights and must be allowed for in the size tests.
         if (effectiveValues.get(64) != null) {
            ++otherNonUnprivRightsInDotRole;
         }

         if (effectiveValues.get(63) != null) {
            ++otherNonUnprivRightsInDotRole;
         }

         // A role that needs more entries than effectiveValues holds can never match, so it is
         // skipped; for example, 4 role rights plus 1 for right 64 against 4 effective values
         // gives 5 > 4.
         if (otherRights.length + otherNonUnprivRightsInDotRole > effectiveValues.size()) {
            continue;
         }

         int iii = 0;

         while(true) {
            if (iii >= otherRights.length) {
               break;
            }

            IRightID rightId = otherRights[iii];
            AbstractRight otherRightValue = (AbstractRight)effectiveValues.get(rightId.getID());
            // A right that is present but denied is not counted, so the equality test below fails
            // for this role.
            if (otherRightValue != null && ((ISecurityRight)otherRightValue).isGranted()) {
               ++grantedOtherRights;
            }

            ++iii;
         }

         // the role matches only if every one of its rights is granted and nothing else is set
         if (grantedOtherRights == otherRights.length && grantedOtherRights + otherNonUnprivRightsInDotRole == effectiveValues.size()) {
            // For example, a role with rights {1, 2, 3}, all granted, against an effectiveValues
            // of size 4 that holds those three plus right 64 gives 3 == 3 and 3 + 1 == 4, so that
            // role is returned.
            return (Role)role;
         }
      }

      // Reached when knownRoles is empty or when no role fits exactly.
      return (Role)IRole.ADVANCED;
   }

   /**
    * Returns a new Role with the given id and description key but no rights, and only if the id
    * belongs to one of IRole.ALL_ROLES; the predefined role's own rights are not copied. Any other
    * id throws IllegalArgumentException with the id as its message, and every element of ALL_ROLES
    * must be a Role or the cast fails.
    */
   public static IRole makeRole(int roleId, String descriptionId)
   {
      IRole[] allRoles = IRole.ALL_ROLES;

      for(int i = 0; i < allRoles.length; ++i) {
         Role role = (Role)allRoles[i];
         if (role.m_id == roleId) {
            return new Role(roleId, descriptionId, new int[0]);
         }
      }

      throw new IllegalArgumentException(Integer.toString(roleId));
   }

   /**
    * The same as makeRole, under the name that the plug-in roles (PluginRole) call.
    */
   public static IRole createRole(int roleId, String descriptionId)
   {
      return makeRole(roleId, descriptionId);
   }

   /**
    * Unlike makeRole, this returns the shared instance from IRole.ALL_ROLES itself, rights
    * included; an unknown id throws IllegalArgumentException.
    */
   public static IRole getRole(int roleId)
   {
      IRole[] allRoles = IRole.ALL_ROLES;

      for(int i = 0; i < allRoles.length; ++i) {
         Role role = (Role)allRoles[i];
         if (role.m_id == roleId) {
            return role;
         }
      }

      throw new IllegalArgumentException(Integer.toString(roleId));
   }

   /**
    * Externalizable requires this public no-argument constructor; every field stays unset until
    * readExternal runs.
    */
   public Role()
   {
   }

   /**
    * rights must not be null; its length only sizes the set, and initRights wraps each id as a
    * RightID.
    */
   public Role(int id, String description, int[] rights)
   {
      this.m_id = id;
      this.m_description = description;
      this.m_rights = new HashSet(rights.length);
      this.initRights(rights);
   }

   /**
    * The aspect's control-flow counter is raised for the read and lowered in finally, so the count
    * stays balanced.
    */
   public int getID()
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_id;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public String getDescriptionID()
   {
      return this.m_description;
   }

   private void initRights(int[] ids)
   {
      synchronized(this.m_rights) {
         for(int i = 0; i < ids.length; ++i) {
            int id = ids[i];
            this.m_rights.add(new RightID(id));
         }

      }
   }

   public void addRights(int[] ids)
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      LoggingContextAspect.ajc$cflowCounter$0.dec();
   }

   /**
    * Adds the given right objects unwrapped; the set ignores any element equal to one it already
    * holds.
    */
   public void addPluginRights(IRightID[] rights)
   {
      synchronized(this.m_rights) {
         this.m_rights.addAll(Arrays.asList(rights));
      }
   }

   /**
    * Resolves the description key for the locale and falls back to the "unknown" key when the
    * first lookup gives null; the result is still null if that lookup also gives null.
    */
   public String getDescription(Locale locale)
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         String locString = InfoStoreResourceBundle.getString(this.m_description, locale);
         if (locString == null) {
            locString = InfoStoreResourceBundle.getString("unknown", locale);
         }

         return locString;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public Iterator iterateRights()
   {
      synchronized(this.m_rights) {
         return this.m_rights.iterator();
      }
   }

   public int size()
   {
      synchronized(this.m_rights) {
         return this.m_rights.size();
      }
   }

   /**
    * Copies the rights into a new array while holding the lock; the order follows HashSet
    * iteration and is not defined.
    */
   public IRightID[] toArray()
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         synchronized(this.m_rights) {
            return (IRightID[])this.m_rights.toArray(new IRightID[this.m_rights.size()]);
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Roles compare by id alone, so two instances with the same id but different rights or
    * descriptions are equal; hashCode returns that id, which keeps it consistent with equals.
    */
   public boolean equals(Object other)
   {
      if (other instanceof Role) {
         Role otherRole = (Role)other;
         return otherRole.m_id == this.m_id;
      } else {
         return false;
      }
   }

   public int hashCode()
   {
      return this.m_id;
   }

   /**
    * Formats the role as "(id description right right )", with a space before the closing
    * parenthesis.
    */
   public String toString()
   {
      StringBuffer ret = new StringBuffer();
      ret.append('(');
      ret.append(this.m_id);
      ret.append(' ');
      ret.append(this.m_description);
      ret.append(' ');
      Iterator iter = this.m_rights.iterator();

      while(iter.hasNext()) {
         IRightID right = (IRightID)iter.next();
         ret.append(right);
         ret.append(' ');
      }

      ret.append(')');
      return ret.toString();
   }

   /**
    * Writes the id, the description and the right set in that order; readExternal must read them
    * back in exactly this order.
    */
   public void writeExternal(ObjectOutput objectOutput) throws IOException
   {
      objectOutput.writeInt(this.m_id);
      objectOutput.writeObject(this.m_description);
      objectOutput.writeObject(this.m_rights);
   }

   /**
    * Replaces m_rights with the deserialized set, so it works after the no-argument constructor,
    * which creates no set.
    */
   public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
   {
      this.m_id = objectInput.readInt();
      this.m_description = (String)objectInput.readObject();
      this.m_rights = (Set)objectInput.readObject();
   }
}
