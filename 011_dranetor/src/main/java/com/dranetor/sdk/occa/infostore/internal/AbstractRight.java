package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

/**
 * Abstraction for the rights information objects for loading
 * and saving rights.
 * @see ISecurityInfo
 */
abstract class AbstractRight extends RightID {
  /**
   * A new right starts as not inherited, not dirty and not existing.
   */
  protected boolean m_inherited = false;
  protected boolean m_dirty;    // indicates whether to save or not
  protected boolean m_exists;  // indicates whether the right already exists
  /**
   * The empty constructor needed by Externalizable.
   */
  public AbstractRight() {
  }
  /**
   * Internal constructor
   */
  public AbstractRight(int principalId, String principalName, String principalDisplayName) {
    super(principalId, principalName, principalDisplayName);
  }
  /**
   * Internal constructor for a right whose collection is known.
   */
  public AbstractRight(int principalId, String principalName, String principalDisplayName, int collection) {
    super(principalId, principalName, principalDisplayName, collection);
  }
  /**
   * Gets whether this right is inherited.<br>
   */
  public boolean isInherited() {
    return m_inherited;
  }
  /**
   * In this class only setInherited changes m_dirty, and nothing changes m_exists.
   */
  public boolean isDirty() {
    return m_dirty;
  }
  public boolean isExisting() {
    return m_exists;
  }
  /**
   * Sets whether this is inherited and marks the right as dirty.<br>
   */
  public void setInherited(boolean inherited) {
    // Every call marks the right dirty, even when the value is unchanged, so it will be treated as
    // needing a save.
    m_inherited = inherited;
    m_dirty = true;
  }
  /**
   * The write order after super is inherited, dirty, exists, and readExternal reads in that
   * order.
   */
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
    super.writeExternal(out);
    out.writeBoolean(m_inherited);
    out.writeBoolean(m_dirty);
    out.writeBoolean(m_exists);
  }
  public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
    super.readExternal(in);
    m_inherited = in.readBoolean();
    m_dirty = in.readBoolean();
    m_exists = in.readBoolean();
  }
  /**
   * Saves the current rights to storage.
   */
  abstract void saveRights(com.dranetor.sdk.occa.security.internal.IRightsAdmin rights, int rightsId, int subRightsId, String rightsGUID)
    throws SDKException;
  /**
   * Preloads the rights into the cache.
   */
  abstract void preloadRights(
    com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin cache,
    int rightsId,
    int subRightsId,
    String rightsGUID)
    throws SDKException;
  /**
   * Loads the rights.
   */
  abstract void loadRights(IRightsAdmin rights, int nodeOwnerRights, int nodeOwnerSubRights, String nodeGuid, int globalRights)
    throws SDKException;
};
