/*
 * Holds one principal's security settings on an object: explicit rights, a fallback set, effective
 * rights, inherited rights and limits, each a separate SecurityRightSet tied to the shared
 * session. preload registers the right ids in these sets and primes the cache controller. load
 * fills them from the rights admin and derives the inheritance flag, the two advanced-inherit
 * rights and the matching role. save writes the explicit rights and limits back. setRole and the
 * advanced-inherit setters edit rightsSet and the right objects for ids 64 and 63, which are kept
 * outside rightsSet between load and save.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;

class ObjectPrincipal implements IObjectPrincipal
{

   /**
    * Shared with the owning collection; setRole looks roles up in it, and load passes it to
    * Role.findMatchingRole.
    */
   private HashMap roleMap;
   private int objectId;
   private String name;
   private SecurityRightSet rightsSet;
   /**
    * Used when there are no explicit rights: load fills it with mask 2 and then treats the
    * principal as inherited.
    */
   private SecurityRightSet fallbackRights;
   private SecurityRightSet effectiveRights;
   private SecurityRightSet inheritedRights;
   private SecurityLimitSet limits;
   private boolean inherited;
   private Role role;
   /**
    * Kept apart from rightsSet: load takes these from rightsSet and then removes ids 64 and 63
    * there, and save adds them back before writing. Null means inheritance is on for that kind.
    */
   private ISecurityRight advancedFolders = null;
   private ISecurityRight advancedGroups = null;
   /**
    * Set to true only by load and never reset here; both flags are packed into getAttributesSet.
    */
   private boolean hasRights = false;
   private boolean limitsSet = false;
   private IRightID[] defaultRightIds;
   private IRightID[] limitRightIds;
   private ISecuritySession session;

   public ObjectPrincipal(
      int id,
      String name,
      IRightID[] defaultRightIds,
      IRightID[] limitRightIds,
      HashMap roleMap,
      ISecuritySession session)
   {
      this.objectId = id;
      this.name = name;
      this.session = session;
      // Each set is its own instance built from the same ids, so loading one leaves the others
      // unchanged.
      rightsSet = new SecurityRightSet(this.session, defaultRightIds);
      fallbackRights = new SecurityRightSet(this.session, defaultRightIds);
      limits = new SecurityLimitSet(this.session, limitRightIds);
      effectiveRights = new SecurityRightSet(this.session, defaultRightIds);
      inheritedRights = new SecurityRightSet(this.session, defaultRightIds);
      this.defaultRightIds = defaultRightIds;
      this.limitRightIds = limitRightIds;
      this.roleMap = roleMap;
   }

   public int getID()
   {
      return objectId;
   }

   public boolean isInherited()
   {
      return inherited;
   }

   public void setInherited(boolean inherit)
   {
      // The same value is a no-op and turning inheritance on throws, so the only change allowed is
      // from inherited to not inherited.
      if (inherited == inherit)
      {
         return;
      }
      if (!inherited && inherit)
      {
         throw new SDKRuntimeException.SetInherited();
      }
      inherited = false;
   }

   public String getName()
   {
      return name;
   }

   public ISecurityRights getRights()
   {
      return rightsSet;
   }

   public IRole getRole()
   {
      return role;
   }

   public void setRole(IRole role)
   {
      // A role that is not in roleMap falls back to ADVANCED, with inheritance off and a fresh
      // rights set built from the default ids.
      this.role = (Role) roleMap.get(role);
      if (this.role == null)
      {
         this.role = (Role) IRole.ADVANCED;
         this.inherited = false;
         rightsSet = new SecurityRightSet(session, defaultRightIds);
      }
      else
      {
         // An inherited principal has no own rights to keep, so the set is rebuilt with each right
         // of the role granted.
         if (inherited)
         {
            inherited = false;
            rightsSet = new SecurityRightSet(session, defaultRightIds);
            IRightID[] ids = ((IRole) roleMap.get(this.role)).toArray();
            for (int i = 0; i < ids.length; i++)
            {
               IRightID id = ids[i];
               rightsSet.add(id.getID()).setGranted(true);
            }
         }
         else
         {
            // A new set grants each role right. Role rights are taken out of the old set, so
            // whatever is left there afterwards is a right outside the role, and its id is removed
            // from the new set below.
            SecurityRightSet newRights = new SecurityRightSet(session, defaultRightIds);

            IRightID[] ids = ((IRole) roleMap.get(this.role)).toArray();
            for (int i = 0; i < ids.length; i++)
            {
               IRightID id = ids[i];
               AbstractRight current = (AbstractRight) rightsSet.get(id.getID());
               if (current != null)
               {
                  rightsSet.remove(id.getID());
               }
               newRights.add(id.getID()).setGranted(true);
            }

            /* remove all unknown rights */
            for (Iterator iterator = rightsSet.iterator(); iterator.hasNext();)
            {
               AbstractRight current = (AbstractRight) iterator.next();
               newRights.remove(current.getID());
            }

            rightsSet = newRights;

         }

         // After any role found in the map, both advanced rights exist and are granted, so both
         // isAdvancedInherit methods then return false.
         if (advancedFolders == null)
         {
            advancedFolders = new SecurityRightSet.SecurityRightImpl(64, null, null);
         }
         advancedFolders.setGranted(true);

         if (advancedGroups == null)
         {
            advancedGroups = new SecurityRightSet.SecurityRightImpl(63, null, null);
         }
         advancedGroups.setGranted(true);

      }
   }

   public ISecurityRights getInheritedRights()
   {
      return inheritedRights;
   }

   public boolean isAdvancedInheritGroups()
   {
      // Inheritance counts as on when the right is absent or not granted.
      return (advancedGroups == null || !advancedGroups.isGranted());
   }

   public void setAdvancedInheritGroups(boolean inherit)
   {
      // Ignored while inherited. true drops the right object; false creates right 63 if needed and
      // grants it.
      if (inherited)
         return;
      if (inherit == true)
      {
         if (advancedGroups != null)
         {
            advancedGroups = null;
         }
      }
      else
      {
         if (advancedGroups == null)
         {
            advancedGroups = new SecurityRightSet.SecurityRightImpl(63, null, null);
         }
         advancedGroups.setGranted(true);
      }
   }

   public boolean isAdvancedInheritFolders()
   {
      return (advancedFolders == null || !advancedFolders.isGranted());
   }

   public void setAdvancedInheritFolders(boolean inherit)
   {
      // Same rules as for groups, using right 64.
      if (inherited)
         return;
      if (inherit == true)
      {
         if (advancedFolders != null)
         {
            advancedFolders = null;
         }
      }
      else
      {
         if (advancedFolders == null)
         {
            advancedFolders = new SecurityRightSet.SecurityRightImpl(64, null, null);
         }
         advancedFolders.setGranted(true);
      }
   }

   public int getAttributesSet()
   {
      // Bit 1 is hasRights and bit 2 is limitsSet: rights with no limits gives 1, both give 3,
      // neither gives 0.
      return (((hasRights ? 1 : 0) | (limitsSet ? 2 : 0)));
   }

   public ISecurityLimits getLimits()
   {
      return limits;
   }

   public String toString()
   {
      // Renders as "(name id)"; for example, name "admins" and id 12 give "(admins 12)".
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      sb.append(name);
      sb.append(' ');
      sb.append(objectId);
      sb.append(')');

      return sb.toString();
   }

   public void preload(ICacheControllerAdmin controller, int mask, String context)
      throws SDKException
   {
      // Every default id goes into all four right sets, but ids 64 and 63 go only into rights,
      // fallback and effective. inheritedRights is filled but not preloaded.
      for (int i = 0; i < defaultRightIds.length; i++)
      {
         IRightID id = defaultRightIds[i];
         rightsSet.add(id.getID());
         fallbackRights.add(id.getID());
         effectiveRights.add(id.getID());
         inheritedRights.add(id.getID());
      }
      rightsSet.addRightWithoutDescription(64);
      rightsSet.addRightWithoutDescription(63);

      fallbackRights.addRightWithoutDescription(64);
      fallbackRights.addRightWithoutDescription(63);

      effectiveRights.addRightWithoutDescription(64);
      effectiveRights.addRightWithoutDescription(63);
      for (int i = 0; i < limitRightIds.length; i++)
      {
         IRightID id = limitRightIds[i];
         limits.add(id.getID());
      }
      rightsSet.preloadRights(controller, mask, objectId, context);
      fallbackRights.preloadRights(controller, mask, objectId, context);
      effectiveRights.preloadRights(controller, mask, objectId, context);
      limits.preloadRights(controller, mask, objectId, context);

   }

   public void load(IRightsAdmin admin, int typeMask, String context) throws SDKException
   {
      // Explicit rights use mask 1. The advanced rights are read from them here, before ids 64 and
      // 63 are stripped at the end.
      rightsSet.loadRights(admin, typeMask, objectId, context, 1);
      advancedFolders = (ISecurityRight) rightsSet.get(64);
      boolean inheritFolders =
         (advancedFolders == null || !advancedFolders.isGranted()) ? true : false;
      advancedGroups = (ISecurityRight) rightsSet.get(63);
      boolean inheritGroups =
         (advancedGroups == null || !advancedGroups.isGranted()) ? true : false;

      // No explicit rights means the principal inherits: fallback rights are loaded with mask 2
      // and inherited is set.
      if (rightsSet.existing() == 0)
      {
         fallbackRights.loadRights(admin, typeMask, objectId, context, 2);
         this.inherited = true;
      }

      limits.loadRights(admin, typeMask, objectId, context, 1);
      // Limits follow the same pattern: mask 1 first, and mask 2 only when mask 1 finds none.
      if (limits.existing() == 0)
      {
         limits.loadRights(admin, typeMask, objectId, context, 2);
      }

      effectiveRights.loadRights(
         admin,
         typeMask,
         objectId,
         context,
         31);

      // Inherited principals reuse the effective rights. Otherwise the mask depends on the two
      // inherit flags: both give 14, folders only gives 2, groups only gives 4, and neither loads
      // nothing.
      if (this.inherited)
      {
         inheritedRights.copy(effectiveRights);
      }
      else
      {
         if (inheritFolders && inheritGroups)
         {
            inheritedRights.loadRights(
               admin,
               typeMask,
               objectId,
               context,
               14);
         }
         else
         {
            if (inheritFolders)
            {
               inheritedRights.loadRights(admin, typeMask, objectId, context, 2);
            }
            else
            {
               if (inheritGroups)
               {
                  inheritedRights.loadRights(
                     admin,
                     typeMask,
                     objectId,
                     context,
                     4);
               }
            }
         }
      }
      // Pruning runs before the size checks, so hasRights and limitsSet reflect only entries that
      // exist.
      rightsSet.removeNonExistent();
      fallbackRights.removeNonExistent();
      effectiveRights.removeNonExistent();
      limits.removeNonExistent();
      inheritedRights.removeNonExistent();

      if (rightsSet.size() != 0 || fallbackRights.size() != 0)
      {
         hasRights = true;
      }
      if (limits.size() != 0)
      {
         limitsSet = true;
      }

      // Role matching runs while rightsSet still holds ids 64 and 63; they are removed only
      // afterwards.
      role = Role.findMatchingRole(
         roleMap,
         rightsSet,
         effectiveRights,
         this.inherited);

      rightsSet.remove(64);
      rightsSet.remove(63);
      inheritedRights.remove(64);
      inheritedRights.remove(63);
   }

   public void save(IRightsAdmin admin, int typeMask, String context) throws SDKException
   {
      // The advanced rights stripped by load are put back so that saveRights writes them along
      // with the explicit rights.
      if (advancedFolders != null)
      {
         rightsSet.addRight((AbstractRight) advancedFolders);
      }
      if (advancedGroups != null)
      {
         rightsSet.addRight((AbstractRight) advancedGroups);
      }
      rightsSet.saveRights(admin, typeMask, objectId, context);
      limits.saveRights(admin, typeMask, objectId, context);
   }

   /**
    * Called when the principal is removed from its collection. Values and advanced rights are
    * dropped, so a later save writes the cleared rights and limits and no advanced rights.
    */
   void clear()
   {
      rightsSet.removeAllValues();
      limits.removeAllValues();
      advancedFolders = null;
      advancedGroups = null;
   }

}
