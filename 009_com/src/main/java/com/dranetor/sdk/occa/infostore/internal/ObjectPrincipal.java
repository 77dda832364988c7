/*
 * Models one principal's security settings on a single object: its explicit rights and limits, the
 * rights it gets from the parent, effective and inherited rights, two hidden rights that switch
 * off folder and group inheritance, and a role. Data comes in through the preload and load methods
 * or through deserialization. Callers then edit it with the setters and write it back with
 * saveRights and saveRights2. m_loaded records how far loading has gone, and saveRights checks it.
 * The two role maps convert between the public IRole constants and the server's custom role IDs,
 * which are matched by fixed CUID strings.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoResult;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class ObjectPrincipal implements IObjectPrincipal, Externalizable {
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.ObjectPrincipal");

   /**
    * Principal ID. It is passed as the principal argument to every load, preload and save call,
    * and it is used to pick this principal's entries out of server results.
    */
   private int m_id;
   private String m_name;
   /**
    * Explicit rights. The hidden rights 64 and 63 are kept out of this set and are held in the two
    * no-inherit fields instead; saveRights adds them back just before writing.
    */
   private SecurityRights m_rights;
   /**
    * Rights read for principal 0 rather than for this principal. They are used only when the
    * server version is above 1100, to combine principal 0's right 64 into the folder-inheritance
    * decision.
    */
   private SecurityRights m_principal0Rights;
   private SecurityRights m_rightsOnParent;
   private SecurityRights m_effectiveRights;
   private SecurityRights m_inheritedRights;
   private SecurityLimits m_limits;
   private SecurityLimits m_effectiveLimits;
   /**
    * True when the principal has no explicit rights of its own, so its rights come from the
    * parent. setInherited can clear this flag but can never set it.
    */
   private boolean m_principalOnParent;
   private Role m_role;
   private IRightID[] m_knownRights;
   private IRightID[] m_knownLimits;
   /**
    * Maps each public IRole to the session's own Role instance; setRole and initCustomRoleMap look
    * roles up here.
    */
   private HashMap m_knownRoles;
   /**
    * Right 64 in detached form. When it is present and granted, folder inheritance is off; null
    * means inheritance stays on.
    */
   private ISecurityRight m_NoInheritFoldersRight = null;
   /**
    * Right 63 in detached form, used the same way for group inheritance.
    */
   private ISecurityRight m_NoInheritGroupsRight = null;
   private boolean m_isRightsPrincipal = false;
   private boolean m_isLimitsPrincipal = false;
   private ISecuritySession m_session;
   private IRightsHelper m_rightsHelper;
   /**
    * Load state: 0 until anything is loaded, 1 after loadExplicitRights, 2 after loadRights.
    * preloadRights and saveRights branch on it.
    */
   private int m_loaded;
   private static final int UNLOADED = 0;
   private static final int EXPLICIT_LOADED = 1;
   private static final int EFFECTIVE_LOADED = 2;
   /**
    * Server version, compared against 1100 to decide whether principal 0's rights are consulted.
    */
   private int m_apsVersion;
   private boolean m_isAnyPrincipal;
   /**
    * Two-way map between IRole and custom role ID. initCustomRoleMap fills it once from the
    * server; it stays null until a role has to be mapped.
    */
   private HashMap m_iRole2CustomRoleMap = null;
   private HashMap m_customRole2IRoleMap = null;
   /**
    * Set by setRole when the role actually changes. saveRights2 writes the role only when this is
    * true, and writeExternal serializes the role only when it is true.
    */
   boolean m_isRoleUpdated;
   /**
    * Associates four public roles with fixed CUID strings. mapIRoleToCustomRole uses the string in
    * its exception, and initCustomRoleMap recognises the same strings in the server's role list.
    */
   private static HashMap s_roleMap = new HashMap(5);

   static {
      s_roleMap.put(IRole.FULL_CONTROL, "AVog52Tl72ZGvIReeqKndUA");
      s_roleMap.put(IRole.VIEW, "Acagufm667pEuwpfj0zYpaQ");
      s_roleMap.put(IRole.VIEW_ON_DEMAND, "AeiidL1fVJRMnQDqyKYJjC8");
      s_roleMap.put(IRole.SCHEDULE, "ARyVDaEmPM5BiH1em9k6utc");
   }

   /**
    * No-argument constructor required by Externalizable; readExternal then fills in only the
    * serialized fields.
    */
   public ObjectPrincipal() {
   }

   /**
    * Every rights and limits set is built from the same known-right arrays, and loading starts at
    * state 0. If the server version cannot be read, 1200 is assumed, which is above 1100, so the
    * principal-0 steps still run.
    */
   public ObjectPrincipal(int principalID, String principalName, IRightID[] knownRights, IRightID[] knownLimits, HashMap knownRoles, ISecuritySession session, ObjectPrincipal.IRightsHelper rightsHelper, boolean isAnyPrincipal) {
      this.m_id = principalID;
      this.m_name = principalName;
      this.m_session = session;
      this.m_rights = new SecurityRights(this.m_session, knownRights);
      this.m_principal0Rights = new SecurityRights(this.m_session, knownRights);
      this.m_rightsOnParent = new SecurityRights(this.m_session, knownRights);
      this.m_limits = new SecurityLimits(this.m_session, knownLimits);
      this.m_effectiveRights = new SecurityRights(this.m_session, knownRights);
      this.m_effectiveLimits = new SecurityLimits(this.m_session, knownLimits);
      this.m_inheritedRights = new SecurityRights(this.m_session, knownRights);
      this.m_knownRights = knownRights;
      this.m_knownLimits = knownLimits;
      this.m_knownRoles = knownRoles;
      this.m_rightsHelper = rightsHelper;
      this.m_loaded = 0;
      this.m_isAnyPrincipal = isAnyPrincipal;

      try {
         this.m_apsVersion = this.m_session.getAPSVersion();
      } catch (SDKException e) {
         this.m_apsVersion = 1200;
      }

   }

   /**
    * Drops every right and limit set on the principal, and the two rights that stop inheritance,
    * so that the next save removes them.
    */
   void clearRights() {
      this.m_rights.removeAllValues();
      this.m_limits.removeAllValues();
      this.m_NoInheritFoldersRight = null;
      this.m_NoInheritGroupsRight = null;
   }

   /**
    * Replaces the known rights and limits and passes them to the explicit sets. The effective,
    * parent and inherited sets keep the arrays they were built with.
    */
   public void setKnownSecurityInfo(IRightID[] knownRights, IRightID[] knownLimits) {
      this.m_knownRights = knownRights;
      this.m_knownLimits = knownLimits;
      this.m_rights.setKnownRights(knownRights);
      this.m_limits.setKnownRights(knownLimits);
   }

   public int getID() {
      return this.m_id;
   }

   public boolean isInherited() {
      return this.m_principalOnParent;
   }

   /**
    * Inheritance can only be switched off. A call that keeps the current value does nothing, true
    * to false clears the flag, and false to true throws SetInherited.
    */
   public void setInherited(boolean isInherited) {
      if (this.m_principalOnParent != isInherited) {
         if (this.m_principalOnParent || !isInherited) {
            this.m_principalOnParent = false;
         } else {
            throw new SDKRuntimeException.SetInherited();
         }
      }
   }

   public String getName() {
      return this.m_name;
   }

   public ISecurityRights getRights() {
      return this.m_rights;
   }

   /**
    * Loads lazily. ADVANCED is stored before the helper runs, so a nested getRole call during
    * loading returns at once, and ADVANCED remains the role if the helper fails or leaves it
    * unchanged.
    */
   public IRole getRole() {
      if (this.m_role == null) {
         this.m_role = (Role)IRole.ADVANCED;
         if (this.m_rightsHelper != null) {
            try {
               this.m_rightsHelper.loadRights(this);
            } catch (SDKException e) {
               LOG.warn("(getRole:167): exception being thrown when loading rights", e);
            }
         }
      }

      return this.m_role;
   }

   /**
    * The current role is read through getRole, which can trigger a load. A role missing from
    * m_knownRoles falls back to ADVANCED and resets the explicit rights to an empty set. A known
    * role turns off parent inheritance and grants both no-inherit rights, so neither folders nor
    * groups are inherited.
    */
   public void setRole(IRole role) {
      IRole existningRole = this.getRole();
      if (existningRole == null || !existningRole.equals(role)) {
         this.m_isRoleUpdated = true;
         this.m_role = (Role)this.m_knownRoles.get(role);
         if (this.m_role == null) {
            this.m_role = (Role)IRole.ADVANCED;
            this.m_principalOnParent = false;
            this.m_rights = new SecurityRights(this.m_session, this.m_knownRights);
         } else {
            if (this.m_principalOnParent) {
               this.m_principalOnParent = false;
            }

            if (this.m_NoInheritFoldersRight == null) {
               this.m_NoInheritFoldersRight = new SecurityRights.SecurityRight(64, (String)null, (String)null, 0);
            }

            this.m_NoInheritFoldersRight.setGranted(true);
            if (this.m_NoInheritGroupsRight == null) {
               this.m_NoInheritGroupsRight = new SecurityRights.SecurityRight(63, (String)null, (String)null, 0);
            }

            this.m_NoInheritGroupsRight.setGranted(true);
         }

      }
   }

   public ISecurityRights getInheritedRights() {
      return this.m_inheritedRights;
   }

   public boolean isAdvancedInheritGroups() {
      // Inheritance is on unless right 63 exists and is granted.
      return this.m_NoInheritGroupsRight == null || !this.m_NoInheritGroupsRight.isGranted();
   }

   /**
    * Ignored while the principal's rights come from the parent. Passing true drops the no-inherit
    * right; passing false creates it if needed and grants it.
    */
   public void setAdvancedInheritGroups(boolean inheritiGroups) {
      if (!this.m_principalOnParent) {
         if (inheritiGroups) {
            if (this.m_NoInheritGroupsRight != null) {
               this.m_NoInheritGroupsRight = null;
            }
         } else {
            if (this.m_NoInheritGroupsRight == null) {
               this.m_NoInheritGroupsRight = new SecurityRights.SecurityRight(63, (String)null, (String)null, 0);
            }

            this.m_NoInheritGroupsRight.setGranted(true);
         }

      }
   }

   public boolean isAdvancedInheritFolders() {
      return this.m_NoInheritFoldersRight == null || !this.m_NoInheritFoldersRight.isGranted();
   }

   /**
    * Follows the same rules as setAdvancedInheritGroups, using right 64.
    */
   public void setAdvancedInheritFolders(boolean inheritiFolders) {
      if (!this.m_principalOnParent) {
         if (inheritiFolders) {
            if (this.m_NoInheritFoldersRight != null) {
               this.m_NoInheritFoldersRight = null;
            }
         } else {
            if (this.m_NoInheritFoldersRight == null) {
               this.m_NoInheritFoldersRight = new SecurityRights.SecurityRight(64, (String)null, (String)null, 0);
            }

            this.m_NoInheritFoldersRight.setGranted(true);
         }

      }
   }

   public int getAttributesSet() {
      // Bit 1 means explicit or parent rights were found and bit 2 means limits were found; when
      // both are found the result is 1 | 2 = 3.
      return (this.m_isRightsPrincipal ? 1 : 0) | (this.m_isLimitsPrincipal ? 2 : 0);
   }

   public ISecurityLimits getLimits() {
      return this.m_limits;
   }

   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append('(');
      buf.append(this.m_name);
      buf.append(' ');
      buf.append(this.m_id);
      buf.append(')');
      return buf.toString();
   }

   /**
    * Does nothing once loadRights has run. Otherwise it registers every known right ID on the four
    * rights sets, adds the hidden rights 64 and 63 to the explicit, parent and effective sets, and
    * registers the known limits. It then asks each set to preload from the cache.
    */
   public void preloadRights(ICacheControllerAdmin cacheControllerAdmin, int gst, String htmlProtocol) throws SDKException {
      if (!this.isEffectiveRightsLoaded()) {
         for(int i = 0; i < this.m_knownRights.length; ++i) {
            IRightID knownRight = this.m_knownRights[i];
            this.m_rights.importRight(knownRight.getID());
            this.m_rightsOnParent.importRight(knownRight.getID());
            this.m_effectiveRights.importRight(knownRight.getID());
            this.m_inheritedRights.importRight(knownRight.getID());
         }

         this.m_rights.importHiddenRight(64);
         this.m_rights.importHiddenRight(63);
         // Principal 0 needs only right 64, because loadRights reads nothing else from it.
         if (this.m_apsVersion > 1100) {
            this.m_principal0Rights.importHiddenRight(64);
         }

         this.m_rightsOnParent.importHiddenRight(64);
         this.m_rightsOnParent.importHiddenRight(63);
         this.m_effectiveRights.importHiddenRight(64);
         this.m_effectiveRights.importHiddenRight(63);

         for(int i = 0; i < this.m_knownLimits.length; ++i) {
            IRightID knownLimit = this.m_knownLimits[i];
            this.m_limits.importLimit(knownLimit.getID());
            this.m_effectiveLimits.importLimit(knownLimit.getID());
         }

         this.m_rights.preloadRights(cacheControllerAdmin, gst, this.m_id, htmlProtocol);
         if (this.m_apsVersion > 1100) {
            // Principal 0's rights are preloaded for principal ID 0, not for m_id.
            this.m_principal0Rights.preloadRights(cacheControllerAdmin, gst, 0, htmlProtocol);
         }

         this.m_rightsOnParent.preloadRights(cacheControllerAdmin, gst, this.m_id, htmlProtocol);
         this.m_effectiveRights.preloadRights(cacheControllerAdmin, gst, this.m_id, htmlProtocol);
         this.m_limits.preloadRights(cacheControllerAdmin, gst, this.m_id, htmlProtocol);
         this.m_effectiveLimits.preloadRights(cacheControllerAdmin, gst, this.m_id, htmlProtocol);
      }
   }

   /**
    * Asks the cache controller for this principal's security info and the object's explicit
    * principals, ahead of loadRights2 and clearRightsAndRoles.
    */
   public void preloadRights2(ISecCacheControllerAdmin cacheControllerAdmin, int objectID) throws SDKException {
      cacheControllerAdmin.cacheSecurityInfo(objectID, this.m_id);
      cacheControllerAdmin.cacheExplicitPrincipals(objectID);
   }

   boolean isEffectiveRightsLoaded() {
      return this.m_loaded == 2;
   }

   /**
    * Copies the server's explicit rights and limits; either array may be null, in which case it is
    * skipped.
    */
   public void loadExplicitRights(IPrincipal sdkPrincipal) throws SDKException {
      ISecurityRight[] sdkRights = sdkPrincipal.getExplicitRights();
      int i;
      if (sdkRights != null) {
         for(i = 0; i < sdkRights.length; ++i) {
            ISecurityRight sdkRight = sdkRights[i];
            this.m_rights.importExplicitRight(sdkRight);
         }
      }

      ISecurityLimit[] sdkLimits = sdkPrincipal.getExplicitLimits();
      if (sdkLimits != null) {
         for(i = 0; i < sdkLimits.length; ++i) {
            ISecurityLimit sdkLimit = sdkLimits[i];
            this.m_limits.importExplicitLimit(sdkLimit);
         }
      }

      // The hidden rights are moved out of m_rights into the no-inherit fields, so that they are
      // not exposed as ordinary rights.
      this.m_NoInheritFoldersRight = this.m_rights.get(64);
      this.m_NoInheritGroupsRight = this.m_rights.get(63);
      this.m_rights.remove(64);
      this.m_rights.remove(63);
      this.m_loaded = 1;
   }

   /**
    * Each set is loaded with a different numeric mode. Explicit rights and limits use mode 1, and
    * effective rights and limits use mode 31.
    */
   public void loadRights(IRightsAdmin rightsAdmin, int gst, String htmlProtocol) throws SDKException {
      boolean isAdvancedInheritFolders = true;
      boolean isAdvancedInheritGroups = true;
      boolean principal0IsAdvancedIF = true;
      if (this.m_apsVersion > 1100) {
         this.m_principal0Rights.loadRights(rightsAdmin, gst, 0, htmlProtocol, 1);
      }

      this.m_rights.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 1);
      this.m_NoInheritFoldersRight = this.m_rights.get(64);
      // Folder inheritance counts as on only when both this principal and principal 0 allow it.
      // For example, if this principal does not grant 64 but principal 0 does, the result is
      // false.
      isAdvancedInheritFolders = this.isAdvancedInheritFolders();
      if (this.m_apsVersion > 1100) {
         ISecurityRight principal0NIF = this.m_principal0Rights.get(64);
         principal0IsAdvancedIF = principal0NIF == null || !principal0NIF.isGranted();
      }

      isAdvancedInheritFolders = isAdvancedInheritFolders && principal0IsAdvancedIF;
      this.m_NoInheritGroupsRight = this.m_rights.get(63);
      isAdvancedInheritGroups = this.isAdvancedInheritGroups();
      // With no explicit rights, the parent's rights are loaded and the principal is marked as
      // inheriting from the parent.
      if (this.m_rights.existing() == 0) {
         this.m_rightsOnParent.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 2);
         this.m_principalOnParent = true;
      }

      this.m_effectiveRights.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 31);
      // Which inherited rights are loaded depends on the two flags: 14 for both, 2 for folders
      // only, 4 for groups only. When both are off, the set keeps only what was imported earlier.
      if (this.m_principalOnParent) {
         this.m_inheritedRights.copy(this.m_effectiveRights);
      } else if (isAdvancedInheritFolders && isAdvancedInheritGroups) {
         this.m_inheritedRights.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 14);
      } else if (isAdvancedInheritFolders) {
         this.m_inheritedRights.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 2);
      } else if (isAdvancedInheritGroups) {
         this.m_inheritedRights.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 4);
      }

      this.m_limits.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 1);
      // If no explicit limits exist, the same set is reloaded with mode 2.
      if (this.m_limits.existing() == 0) {
         this.m_limits.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 2);
      }

      this.m_effectiveLimits.loadRights(rightsAdmin, gst, this.m_id, htmlProtocol, 31);
      this.m_rights.removeNonExistent();
      this.m_rightsOnParent.removeNonExistent();
      this.m_effectiveRights.removeNonExistent();
      this.m_limits.removeNonExistent();
      this.m_effectiveLimits.removeNonExistent();
      this.m_inheritedRights.removeNonExistent();
      if (this.m_rights.size() != 0 || this.m_rightsOnParent.size() != 0) {
         this.m_isRightsPrincipal = true;
      }

      if (this.m_limits.size() != 0) {
         this.m_isLimitsPrincipal = true;
      }

      // For the any-principal case, the explicit limits are replaced by the effective limits.
      if (this.m_isAnyPrincipal) {
         this.m_limits.copy(this.m_effectiveLimits);
      }

      // The hidden rights are removed from the visible sets; the no-inherit fields still hold
      // them.
      this.m_rights.remove(64);
      this.m_rights.remove(63);
      this.m_inheritedRights.remove(64);
      this.m_inheritedRights.remove(63);
      this.m_loaded = 2;
   }

   /**
    * Works out the role from the server's security info. No roles plus empty or nonexistent rights
    * gives NO_ACCESS. Exactly one distinct custom role for this principal is mapped to an IRole.
    * Zero roles for this principal, or several, gives ADVANCED. For example, roles 7 for this
    * principal and 9 for another reduce to {7}, which is mapped.
    */
   public void loadRights2(ISecRightsAdmin rightsAdmin, int gst) throws SDKException {
      ISecurityResult ssoResult = rightsAdmin.getSecurityInfo(gst, this.m_id);
      ISecurityInfoResult result = (ISecurityInfoResult)ssoResult.getResult();
      ISecurityRoleAdmin[] efRoles = result.getRoles();
      if (efRoles.length <= 0 && (this.m_rights.size() <= 0 || this.m_rights.existing() <= 0)) {
         this.m_role = (Role)IRole.NO_ACCESS;
      } else {
         Set efRoleSet = this.getCustomRoleSet(efRoles);
         this.m_role = (Role)IRole.ADVANCED;
         if (efRoleSet.size() == 1) {
            int customRoleID = (Integer)efRoleSet.iterator().next();
            this.m_role = (Role)this.mapCustomRoleToIRole(customRoleID);
         }
      }

   }

   /**
    * Keeps only the roles that belong to this principal, collected in a set so that duplicate role
    * IDs count once.
    */
   private Set getCustomRoleSet(ISecurityRoleAdmin[] inRoles) {
      Set roles = new HashSet();

      for(int i = 0; i < inRoles.length; ++i) {
         ISecurityRoleAdmin role = inRoles[i];
         if (role.getPrincipalID() == this.m_id) {
            roles.add(new Integer(role.getID()));
         }
      }

      return roles;
   }

   /**
    * The hidden rights are written only from the no-inherit fields; a null field removes the right
    * from the server. If nothing was ever loaded, known values that were never set are dropped, so
    * that only values the caller touched are written.
    */
   public void saveRights(IRightsAdmin rightsAdmin, int objectID, String htmlProtocol) throws SDKException {
      if (this.m_NoInheritFoldersRight != null) {
         this.m_rights.addHidden((AbstractRight)this.m_NoInheritFoldersRight);
      } else {
         this.m_rights.remove(64);
      }

      if (this.m_NoInheritGroupsRight != null) {
         this.m_rights.addHidden((AbstractRight)this.m_NoInheritGroupsRight);
      } else {
         this.m_rights.remove(63);
      }

      if (this.m_loaded == 0) {
         this.m_rights.removeAllNotSetKnownValues();
         this.m_limits.removeAllNotSetKnownValues();
      }

      this.m_rights.saveRights(rightsAdmin, objectID, this.m_id, htmlProtocol);
      this.m_limits.saveRights(rightsAdmin, objectID, this.m_id, htmlProtocol);
   }

   /**
    * Runs only after a real role change to a role other than ADVANCED. It first removes every
    * explicit right and role this principal has on the object, then sets the mapped custom role.
    * NO_ACCESS is saved as having nothing explicit at all.
    */
   public void saveRights2(ISecRightsAdmin rightsAdmin, int objectID, String htmlProtocol) throws SDKException {
      if (this.m_isRoleUpdated && !IRole.ADVANCED.equals(this.m_role)) {
         this.clearRightsAndRoles(rightsAdmin, objectID);
         if (!IRole.NO_ACCESS.equals(this.m_role)) {
            int customRoleID = this.mapIRoleToCustomRole(this.m_role);
            rightsAdmin.setRole(customRoleID, this.m_id, objectID);
         }
      }

   }

   /**
    * Uses the first explicit principal whose ID matches. If none matches, rights and roles stay
    * null and nothing is removed.
    */
   private void clearRightsAndRoles(ISecRightsAdmin rightsAdmin, int objectID) throws SDKException {
      ISecurityResult ssoResult = rightsAdmin.getExplicitPrincipals(objectID);
      ISecurityPrincipal[] inPrincipals = (ISecurityPrincipal[])ssoResult.getResult();
      ISecurityRightAdmin[] rights = null;
      ISecurityRoleAdmin[] roles = null;

      int i;
      for(i = 0; i < inPrincipals.length; ++i) {
         ISecurityPrincipal principal = inPrincipals[i];
         if (principal.getID() == this.m_id) {
            rights = principal.getRights();
            roles = principal.getRoles();
            break;
         }
      }

      for(i = 0; rights != null && i < rights.length; ++i) {
         ISecurityRightAdmin right = rights[i];
         rightsAdmin.removeRight(right.getRightDescriptor(), this.m_id, objectID);
      }

      for(i = 0; roles != null && i < roles.length; ++i) {
         ISecurityRoleAdmin role = roles[i];
         rightsAdmin.removeRole(role.getID(), this.m_id, objectID);
      }

   }

   void setRemoved() {
      this.m_rights.removeAllValues();
      this.m_limits.removeAllValues();
      this.m_NoInheritFoldersRight = null;
      this.m_NoInheritGroupsRight = null;
   }

   /**
    * Merges a deserialized delta into this loaded principal. The role is taken only when the delta
    * has one. The parent flag is copied before the inheritance setters run, so those setters do
    * nothing when the delta is on the parent.
    */
   void initFromSerialization(ObjectPrincipal deltaPrincipal) {
      if (deltaPrincipal.m_role != null) {
         this.m_role = deltaPrincipal.m_role;
      }

      this.m_isRoleUpdated = deltaPrincipal.m_isRoleUpdated;
      this.m_principalOnParent = deltaPrincipal.m_principalOnParent;
      if (deltaPrincipal.m_isAnyPrincipal != this.m_isAnyPrincipal) {
         this.m_isAnyPrincipal = deltaPrincipal.m_isAnyPrincipal;
      }

      if (deltaPrincipal.isAdvancedInheritFolders() != this.isAdvancedInheritFolders()) {
         this.setAdvancedInheritFolders(deltaPrincipal.isAdvancedInheritFolders());
      }

      if (deltaPrincipal.isAdvancedInheritGroups() != this.isAdvancedInheritGroups()) {
         this.setAdvancedInheritGroups(deltaPrincipal.isAdvancedInheritGroups());
      }

      if (deltaPrincipal.m_rights != null) {
         this.m_rights.initFromSerialization(deltaPrincipal.m_rights);
      }

      if (deltaPrincipal.m_limits != null) {
         this.m_limits.initFromSerialization(deltaPrincipal.m_limits);
      }

   }

   /**
    * readExternal reads the fields in this same order. The role ID and description are written
    * only when the role was updated.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeInt(this.m_id);
      out.writeBoolean(this.m_principalOnParent);
      out.writeBoolean(this.m_isAnyPrincipal);
      out.writeObject(this.m_name);
      out.writeObject(this.m_rights);
      out.writeObject(this.m_limits);
      out.writeBoolean(this.isAdvancedInheritFolders());
      out.writeBoolean(this.isAdvancedInheritGroups());
      out.writeBoolean(this.m_isRoleUpdated);
      if (this.m_isRoleUpdated) {
         out.writeInt(this.m_role.getID());
         out.writeObject(this.m_role.getDescriptionID());
      }

   }

   /**
    * The role is rebuilt as a new Role with an empty int array. Because m_principalOnParent is
    * read first, the inheritance setters leave the flags unset when it is true.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      this.m_id = in.readInt();
      this.m_principalOnParent = in.readBoolean();
      this.m_isAnyPrincipal = in.readBoolean();
      this.m_name = (String)in.readObject();
      this.m_rights = (SecurityRights)in.readObject();
      this.m_limits = (SecurityLimits)in.readObject();
      boolean isInheritFolders = in.readBoolean();
      this.setAdvancedInheritFolders(isInheritFolders);
      boolean isInheritGroups = in.readBoolean();
      this.setAdvancedInheritGroups(isInheritGroups);
      this.m_isRoleUpdated = in.readBoolean();
      if (this.m_isRoleUpdated) {
         this.m_role = new Role(in.readInt(), (String)in.readObject(), new int[0]);
      }

   }

   /**
    * Throws InvalidObjectID, carrying the role's CUID, when the server did not report that role.
    */
   private int mapIRoleToCustomRole(IRole iRole) throws SDKException {
      this.initCustomRoleMap();
      Integer customRoleID = (Integer)this.m_iRole2CustomRoleMap.get(iRole);
      if (customRoleID == null) {
         throw new SDKException.InvalidObjectID((String)s_roleMap.get(iRole));
      } else {
         return customRoleID;
      }
   }

   /**
    * A custom role ID the server did not map to one of the four known CUIDs comes back as
    * ADVANCED.
    */
   private IRole mapCustomRoleToIRole(int customRoleID) throws SDKException {
      this.initCustomRoleMap();
      IRole role = (IRole)this.m_customRole2IRoleMap.get(new Integer(customRoleID));
      if (role == null) {
         role = IRole.ADVANCED;
      }

      return role;
   }

   /**
    * Fetches the server's known roles once, when m_iRole2CustomRoleMap is first needed. Each role
    * whose CUID matches one of the four strings is stored under the session's Role instance from
    * m_knownRoles, so lookups with those instances match.
    */
   private void initCustomRoleMap() throws SDKException {
      if (this.m_iRole2CustomRoleMap == null) {
         ISecurityResult result = this.m_session.getSecurityInfoMgr().getRightsAdmin().getKnownRoles();
         if (result != null) {
            IRoleID[] roleIDs = (IRoleID[])result.getResult();
            this.m_iRole2CustomRoleMap = new HashMap(5);
            this.m_customRole2IRoleMap = new HashMap(5);

            for(int i = 0; i < roleIDs.length; ++i) {
               IRoleID roleID = roleIDs[i];
               IRole iRole = null;
               if ("ARyVDaEmPM5BiH1em9k6utc".equals(roleID.getCUID())) {
                  iRole = IRole.SCHEDULE;
               } else if ("AVog52Tl72ZGvIReeqKndUA".equals(roleID.getCUID())) {
                  iRole = IRole.FULL_CONTROL;
               } else if ("Acagufm667pEuwpfj0zYpaQ".equals(roleID.getCUID())) {
                  iRole = IRole.VIEW;
               } else if ("AeiidL1fVJRMnQDqyKYJjC8".equals(roleID.getCUID())) {
                  iRole = IRole.VIEW_ON_DEMAND;
               }

               if (iRole != null) {
                  Integer customRoleID = new Integer(roleID.getID());
                  IRole actualIRole = (IRole)this.m_knownRoles.get(iRole);
                  this.m_iRole2CustomRoleMap.put(actualIRole, customRoleID);
                  this.m_customRole2IRoleMap.put(customRoleID, actualIRole);
               }
            }
         }

      }
   }

   /**
    * Writes the ID, the inheritance flags (the inverse of the granted state of the no-inherit
    * rights), the role ID when a role is set, and nested bags for rights and limits. Each nested
    * bag is counted through SI_TOTAL.
    */
   public void serializeHelper(PropertyBag pb) {
      pb.addItem(PropertyIDs.SI_ID, new Integer(this.m_id), 0);
      if (this.m_NoInheritFoldersRight != null && this.m_NoInheritFoldersRight.isGranted()) {
         pb.addItem(PropertyIDs.SI_ISINHERITFOLDERS, new Boolean(false), 0);
      } else {
         pb.addItem(PropertyIDs.SI_ISINHERITFOLDERS, new Boolean(true), 0);
      }

      if (this.m_NoInheritGroupsRight != null && this.m_NoInheritGroupsRight.isGranted()) {
         pb.addItem(PropertyIDs.SI_ISINHERITGROUPS, new Boolean(false), 0);
      } else {
         pb.addItem(PropertyIDs.SI_ISINHERITGROUPS, new Boolean(true), 0);
      }

      if (this.m_role != null) {
         int roleId = this.m_role.getID();
         pb.addItem(PropertyIDs.SI_ROLE, new Integer(roleId), 0);
      }

      PropertyBag rightsBag = pb.addItem(PropertyIDs.SI_RIGHTS, (Object)null, Property.BAG).getPropertyBag();
      PropertyArrayHelper paHelper1 = new PropertyArrayHelper(rightsBag, PropertyIDs.SI_TOTAL);
      this.m_rights.serializeHelper(paHelper1);
      PropertyBag limitsBag = pb.addItem(PropertyIDs.SI_LIMITS, (Object)null, Property.BAG).getPropertyBag();
      PropertyArrayHelper paHelper2 = new PropertyArrayHelper(limitsBag, PropertyIDs.SI_TOTAL);
      this.m_limits.serializeHelper(paHelper2);
   }

   /**
    * Callback that getRole uses to load rights for a principal on demand.
    */
   interface IRightsHelper {
      void loadRights(ObjectPrincipal principal) throws SDKException;
   }
}
