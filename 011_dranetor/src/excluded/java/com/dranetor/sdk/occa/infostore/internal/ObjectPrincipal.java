/*
 * Models one principal's security entry on an InfoStore object, holding its explicit rights,
 * limits, role and inheritance settings. Seven rights and limit sets are built from the same right
 * and limit ID lists. preloadRights registers IDs with the cache, then loadRights or
 * applyPrincipal fills the sets, and saveRights writes them back. Rights 64 and 63 are pulled out
 * of the explicit rights into two dedicated fields after loading and merged back just before
 * saving. getRole can trigger a lazy load through the injected RightsLoader.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;

class ObjectPrincipal
  implements IObjectPrincipal
{
  private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.ObjectPrincipal");



  private int objectId;


  private String name;


  private SecurityRightsImpl rights;


  private SecurityRightsImpl legacyRights;


  private SecurityRightsImpl folderRights;


  private SecurityRightsImpl allRights;


  private SecurityRightsImpl inheritedRights;


  private SecurityLimitSet limits;


  private SecurityLimitSet secondaryLimits;


  private boolean inherited;


  private InfoStoreRole role;


  private IRightID[] rightIds;


  private IRightID[] limitIds;


  private HashMap roleMap;


  // Right 64 controls inheritance from folders, right 63 inheritance from groups.
  private ISecurityRight inheritFoldersRight = null;

  private ISecurityRight inheritGroupsRight = null;


  private boolean hasRights = false;

  private boolean hasLimits = false;


  private ISecuritySession session;


  private RightsLoader rightsLoader;


  /**
   * Set by loadRights and applyPrincipal; when still false at save time, unset known values are
   * stripped first.
   */
  private boolean rightsLoaded;

  /**
   * Values above 1100 enable the extra legacy rights set read at object ID 0.
   */
  private int apsVersion;

  /**
   * When true, loadRights replaces the primary limits with the secondary set loaded at scope 31.
   */
  private boolean copyLimits;



  public ObjectPrincipal(int id, String name, IRightID[] rightIds, IRightID[] limitIds, HashMap roleMap, ISecuritySession session, RightsLoader rightsLoader, boolean copyLimits)
  {
    this.objectId = id;
    this.name = name;
    this.session = session;
    this.rights = new SecurityRightsImpl(this.session, rightIds);
    this.legacyRights = new SecurityRightsImpl(this.session, rightIds);
    this.folderRights = new SecurityRightsImpl(this.session, rightIds);
    this.limits = new SecurityLimitSet(this.session, limitIds);
    this.allRights = new SecurityRightsImpl(this.session, rightIds);
    this.secondaryLimits = new SecurityLimitSet(this.session, limitIds);
    this.inheritedRights = new SecurityRightsImpl(this.session, rightIds);
    this.rightIds = rightIds;
    this.limitIds = limitIds;
    this.roleMap = roleMap;
    this.rightsLoader = rightsLoader;
    this.rightsLoaded = false;
    this.copyLimits = copyLimits;
    // If the version can't be read, 1150 is assumed, which is above 1100, so the legacy rights
    // path stays active.
    try {
      this.apsVersion = this.session.getAPSVersion();
    } catch (SDKException e) {

      this.apsVersion = 1150;
    }
  }


  public int getID() {
    return this.objectId;
  }





  public boolean isInherited() {
    return this.inherited;
  }






  /**
   * The flag can only be cleared: setting it to true while it is false throws, and setting it to
   * its current value does nothing.
   */
  public void setInherited(boolean b) {
    if (this.inherited == b) {
      return;
    }
    if (!this.inherited && b == true) {
      throw new SDKRuntimeException.SetInherited();
    }
    this.inherited = false;
  }






  public String getName() {
    return this.name;
  }






  public ISecurityRights getRights() {
    return this.rights;
  }






  /**
   * Loads rights lazily on first call; a load failure is only logged, so the result can still be
   * null.
   */
  public IRole getRole() {
    if (this.role == null &&
      this.rightsLoader != null) {
      try {
        this.rightsLoader.load(this);
      } catch (SDKException e) {
        logger.error("(getRole:167): exception being thrown when loading rights", e);
      }
    }

    return this.role;
  }






  /**
   * A role missing from the role map falls back to ADVANCED with an empty rights set. Otherwise
   * the rights become the granted rights the map lists for that role, and both inheritance rights
   * are granted, so the isAdvancedInherit methods then return false.
   */
  public void setRole(IRole role) {
    this.role = (InfoStoreRole)this.roleMap.get(role);
    if (this.role == null) {
      this.role = (InfoStoreRole)IRole.ADVANCED;
      this.inherited = false;
      this.rights = new SecurityRightsImpl(this.session, this.rightIds);
    } else {
      if (this.inherited) {
        this.inherited = false;
        this.rights = new SecurityRightsImpl(this.session, this.rightIds);
        IRightID[] rights = ((IRole)this.roleMap.get(this.role)).toArray();

        for (int i = 0; i < rights.length; i++) {
          IRightID right = rights[i];
          this.rights.add(right.getID()).setGranted(true);
        }
      } else {
        // Builds the role's rights in a fresh set and drops the same IDs from the current set
        // before the fresh set replaces it.
        SecurityRightsImpl newRights = new SecurityRightsImpl(this.session, this.rightIds);
        IRightID[] rights = ((IRole)this.roleMap.get(this.role)).toArray();

        for (int i = 0; i < rights.length; i++) {
          IRightID right = rights[i];
          if ((AbstractRight)this.rights.get(right.getID()) != null) {
            this.rights.remove(right.getID());
          }
          newRights.add(right.getID()).setGranted(true);
        }




        for (Iterator it = this.rights.iterator(); it.hasNext(); ) {
          AbstractRight right = (AbstractRight)it.next();
          newRights.remove(right.getID());
        }

        this.rights = newRights;
      }


      if (this.inheritFoldersRight == null) {
        this.inheritFoldersRight = new SecurityRightsImpl.SecurityRight(64, null, null);
      }







      this.inheritFoldersRight.setGranted(true);

      if (this.inheritGroupsRight == null) {
        this.inheritGroupsRight = new SecurityRightsImpl.SecurityRight(63, null, null);
      }







      this.inheritGroupsRight.setGranted(true);
    }
  }







  public ISecurityRights getInheritedRights() {
    return this.inheritedRights;
  }






  /**
   * True when right 63 is absent or not granted, the same test loadRights uses for group
   * inheritance.
   */
  public boolean isAdvancedInheritGroups() {
    return (this.inheritGroupsRight == null || !this.inheritGroupsRight.isGranted());
  }





  /**
   * Ignored while inherited; true drops right 63 entirely, false makes it present and granted.
   */
  public void setAdvancedInheritGroups(boolean advancedInheritGroups) {
    if (this.inherited)
      return;
    if (advancedInheritGroups) {
      if (this.inheritGroupsRight != null) {
        this.inheritGroupsRight = null;
      }
    } else {

      if (this.inheritGroupsRight == null) {
        this.inheritGroupsRight = new SecurityRightsImpl.SecurityRight(63, null, null);
      }







      this.inheritGroupsRight.setGranted(true);
    }
  }






  public boolean isAdvancedInheritFolders() {
    return (this.inheritFoldersRight == null || !this.inheritFoldersRight.isGranted());
  }





  /**
   * Same rule as setAdvancedInheritGroups, applied to right 64.
   */
  public void setAdvancedInheritFolders(boolean advancedInheritFolders) {
    if (this.inherited)
      return;
    if (advancedInheritFolders) {
      if (this.inheritFoldersRight != null) {
        this.inheritFoldersRight = null;
      }
    } else {

      if (this.inheritFoldersRight == null) {
        this.inheritFoldersRight = new SecurityRightsImpl.SecurityRight(64, null, null);
      }







      this.inheritFoldersRight.setGranted(true);
    }
  }






  /**
   * Bit 1 marks rights and bit 2 marks limits, so a principal with both returns 3.
   */
  public int getAttributesSet() {
    return (this.hasRights ? 1 : 0) | (this.hasLimits ? 2 : 0);
  }






  public ISecurityLimits getLimits() {
    return this.limits;
  }






  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append('(');
    buffer.append(this.name);
    buffer.append(' ');
    buffer.append(this.objectId);
    buffer.append(')');
    return buffer.toString();
  }







  /**
   * Registers every right ID in four sets and every limit ID in both limit sets, then asks the
   * cache to preload them. Rights 64 and 63 are imported so the inheritance settings get loaded
   * too, and the legacy set is preloaded at object 0 rather than this object.
   */
  public void preloadRights(ICacheControllerAdmin cacheController, int flags, String callerKey) throws SDKException {
    int i;
    for (i = 0; i < this.rightIds.length; i++) {
      IRightID rightID = this.rightIds[i];
      this.rights.loadRight(rightID.getID());
      this.folderRights.loadRight(rightID.getID());
      this.allRights.loadRight(rightID.getID());
      this.inheritedRights.loadRight(rightID.getID());
    }

    this.rights.importRight(64);
    this.rights.importRight(63);

    if (this.apsVersion > 1100) {
      this.legacyRights.importRight(64);
    }
    this.folderRights.importRight(64);
    this.folderRights.importRight(63);
    this.allRights.importRight(64);
    this.allRights.importRight(63);

    for (i = 0; i < this.limitIds.length; i++) {
      IRightID limitID = this.limitIds[i];
      this.limits.importLimit(limitID.getID());
      this.secondaryLimits.importLimit(limitID.getID());
    }
    this.rights.preloadRights(cacheController, flags, this.objectId, callerKey);

    if (this.apsVersion > 1100) {
      this.legacyRights.preloadRights(cacheController, flags, 0, callerKey);
    }
    this.folderRights.preloadRights(cacheController, flags, this.objectId, callerKey);
    this.allRights.preloadRights(cacheController, flags, this.objectId, callerKey);

    this.limits.preloadRights(cacheController, flags, this.objectId, callerKey);
    this.secondaryLimits.preloadRights(cacheController, flags, this.objectId, callerKey);
  }





  /**
   * Copies the principal's explicit rights and limits; null arrays are skipped.
   */
  public void applyPrincipal(IPrincipal principal) throws SDKException {
    ISecurityRight[] rights = principal.getExplicitRights();
    int i;
    if (rights != null) {
      for (i = 0; i < rights.length; i++) {
        ISecurityRight right = rights[i];
        this.rights.copyRight(right);
      }
    }

    ISecurityLimit[] limits = principal.getExplicitLimits();
    if (limits != null) {
      for (i = 0; i < limits.length; i++) {
        ISecurityLimit limit = limits[i];
        this.limits.copyLimit(limit);
      }
    }

    // Rights 64 and 63 move into the dedicated fields so the rights set shows only ordinary
    // rights; saveRights puts them back.
    this.inheritFoldersRight = this.rights.get(64);
    this.inheritGroupsRight = this.rights.get(63);
    this.rights.remove(64);
    this.rights.remove(63);



    this.rightsLoaded = true;
  }






  /**
   * Reads explicit rights first, since they decide how much inherited data is read afterwards.
   */
  public void loadRights(IRightsAdmin rightsAdmin, int flags, String callerKey) throws SDKException {
    if (this.apsVersion > 1100) {
      this.legacyRights.loadRights(rightsAdmin, flags, 0, callerKey, 1);
    }

    this.rights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 1);


    this.inheritFoldersRight = this.rights.get(64);

    // Folders are inherited by default when right 64 is absent or not granted; group inheritance
    // uses right 63 the same way.
    boolean folderDefaultInherit = (this.inheritFoldersRight == null || !this.inheritFoldersRight.isGranted());

    boolean legacyProxyInherit = true;

    if (this.apsVersion > 1100) {
      ISecurityRight legacyInheritFolders = this.legacyRights.get(64);


      // When the version is 1100 or lower this stays true, so only this object's right 64 decides
      // proxy inheritance.
      legacyProxyInherit = (legacyInheritFolders == null || !legacyInheritFolders.isGranted());
    }
    boolean proxyDefaultInherit = (folderDefaultInherit && legacyProxyInherit);

    this.inheritGroupsRight = this.rights.get(63);

    boolean defaultInherit = (this.inheritGroupsRight == null || !this.inheritGroupsRight.isGranted());



    // No explicit rights means the principal is inherited; its folder rights are then read at
    // scope 2.
    if (this.rights.existing() == 0) {
      this.folderRights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 2);

      this.inherited = true;
    }
    this.allRights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 31);

    // An inherited principal takes its inherited view straight from the scope-31 data. Otherwise
    // the scope depends on the two defaults: both true reads scope 14, only folder 2, only group
    // 4, and neither leaves the set unloaded.
    if (this.inherited) {
      this.inheritedRights.copy(this.allRights);
    } else {

      if (proxyDefaultInherit && defaultInherit) {
        this.inheritedRights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 14);
      } else if (proxyDefaultInherit) {
        this.inheritedRights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 2);
      }
      else if (defaultInherit) {
        this.inheritedRights.loadRights(rightsAdmin, flags, this.objectId, callerKey, 4);
      }
    }







    // Limits fall back to scope 2 only when scope 1 returned none.
    this.limits.loadRights(rightsAdmin, flags, this.objectId, callerKey, 1);
    if (this.limits.existing() == 0) {
      this.limits.loadRights(rightsAdmin, flags, this.objectId, callerKey, 2);
    }

    this.secondaryLimits.loadRights(rightsAdmin, flags, this.objectId, callerKey, 31);

    // Entries that loaded no value are dropped so the size checks below count only real data.
    this.rights.removeNonExistent();
    this.folderRights.removeNonExistent();
    this.allRights.removeNonExistent();
    this.limits.removeNonExistent();
    this.secondaryLimits.removeNonExistent();
    this.inheritedRights.removeNonExistent();

    if (this.rights.size() != 0 || this.folderRights.size() != 0) {
      this.hasRights = true;
    }
    if (this.limits.size() != 0) {
      this.hasLimits = true;
    }
    if (this.copyLimits) {
      this.limits.copy(this.secondaryLimits);
    }

    // Role matching runs while rights 64 and 63 are still in the sets, so it sees the inheritance
    // settings; they are removed only afterwards.
    this.role = InfoStoreRole.findMatchingRole(this.roleMap, this.rights, this.allRights, this.inherited, legacyProxyInherit);


    this.rights.remove(64);
    this.rights.remove(63);
    this.inheritedRights.remove(64);
    this.inheritedRights.remove(63);



    this.rightsLoaded = true;
  }




  /**
   * Rights 64 and 63 are merged back from the dedicated fields, or removed when the fields are
   * null, so the stored inheritance matches the current settings.
   */
  public void saveRights(IRightsAdmin rightsAdmin, int flags, String callerKey) throws SDKException {
    if (this.inheritFoldersRight != null) {
      this.rights.addRight((AbstractRight)this.inheritFoldersRight);
    }
    else {

      this.rights.remove(64);
    }

    if (this.inheritGroupsRight != null) {
      this.rights.addRight((AbstractRight)this.inheritGroupsRight);
    }
    else {

      this.rights.remove(63);
    }

    // Without a prior load, values the caller never set are dropped so only explicit changes are
    // written.
    if (!this.rightsLoaded) {


      this.rights.removeAllNotSetKnownValues();
      this.limits.removeAllNotSetKnownValues();
    }

    this.rights.saveRights(rightsAdmin, flags, this.objectId, callerKey);

    this.limits.saveRights(rightsAdmin, flags, this.objectId, callerKey);
  }





  /**
   * Nulling both inheritance fields makes the next saveRights remove rights 64 and 63.
   */
  void clearRights() {
    this.rights.removeAllValues();
    this.limits.removeAllValues();
    this.inheritFoldersRight = null;
    this.inheritGroupsRight = null;
  }

  /**
   * Callback getRole uses to fill a principal whose role is still unknown.
   */
  static interface RightsLoader {
    void load(ObjectPrincipal principal) throws SDKException;
  }
}
