/*
 * Holds one principal's explicit rights, limits and roles on an object, plus its folder and group
 * inheritance flags, and writes pending changes back through ISecRightsAdmin. The constructor
 * builds the three collections so they share the session, object ID, this principal's ID and the
 * load listener. Each inheritance setter raises its own update flag only when the value actually
 * changes, and saveRights sends a flag only when that update flag is set, then hands off to each
 * collection. Java serialization carries the ID, name, collections and four booleans in a fixed
 * order, and initFromSerialization merges such a copy into a live instance.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRole;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class ExplicitPrincipal extends AbstractPrincipalBase implements IExplicitPrincipal,
  Externalizable
{
  private static final ILogger LOG
    = LoggerManager
      .getLogger("com.dranetor.sdk.occa.infostore.internal.ExplicitPrincipal");

  /**
   * Set by setInheritFolders when the folder flag changes; saveRights sends folder inheritance
   * only while this is true.
   */
  boolean m_isNOFUpdated;

  /**
   * Set by setInheritGroups when the group flag changes; saveRights sends group inheritance only
   * while this is true.
   */
  boolean m_isNOGUpdated;

  /**
   * Externalizable needs a public no-argument constructor; the object is created through it and
   * then filled by readExternal.
   */
  public ExplicitPrincipal()
  {
  }

  public ExplicitPrincipal(int id, String name, IRightID[] knownRights,
    IRightID[] knownLimits, IRoleID[] knownRoles, ISecuritySession session,
    int objID, ISecEventListener eventListener)
  {
    // The collections below are given m_id and m_loadListener, so they are built only after the
    // superclass constructor has run.
    super(id, name, objID, eventListener);
    m_rights = new ExplicitRights(session, knownRights, objID, m_id
      , m_loadListener);
    m_limits = new ExplicitLimits(session, knownLimits, objID, m_id
      , m_loadListener);
    m_roles = new ExplicitRoles(session, knownRoles, m_loadListener);

    // setLoaded(0) is called only when all three known arrays are present; if any one is null, the
    // listener is left as it was.
    if (knownRights != null && knownLimits != null && knownRoles != null)
    {
      m_loadListener.setLoaded(0);
    }
    }
    
    /**
     * This cast holds because both the constructor and readExternal store an ExplicitRights in
     * m_rights.
     */
    public IExplicitRights getRights()
    {
        return (IExplicitRights)m_rights;
    }
    public IExplicitLimits getLimits()
    {
        return (IExplicitLimits)m_limits;
    }

    public IExplicitRoles getRoles()
    {
        return (IExplicitRoles)m_roles;
    }

    public void setInheritGroups(boolean inher)
    {
        // Setting the same value again leaves m_isNOGUpdated alone, so a call that changes nothing
        // causes no write in saveRights.
        if (m_isInheritGroups != inher)
        {
      m_isInheritGroups = inher;
      m_isNOGUpdated = true;
    }
  }

  public void setInheritFolders(boolean inher)
  {
    if (m_isInheritFolders != inher)
    {
      m_isInheritFolders = inher;
      m_isNOFUpdated = true;
    }
  }

  /**
   * Null arrays from the source are skipped. Each entry is passed to the matching collection's own
   * import method, which decides whether to keep or replace its current entry.
   */
  public void importSecurityInfo(ISecurityPrincipal secprinc) throws SDKException
  {
    IExplicitRight[] rightsID = secprinc.getRights();
    if (rightsID != null)
    {
      for (int j = 0; j < rightsID.length; j++)
      {
        IExplicitRight right = rightsID[j];
        ((ExplicitRights)m_rights).importExplicitRight(right);
      }
    }

    IExplicitLimit[] limitsID = secprinc.getLimits();
    if (limitsID != null)
    {
      for (int j = 0; j < limitsID.length; j++)
      {
        IExplicitLimit limit = limitsID[j];
        ((ExplicitLimits)m_limits).importExplicitLimit(limit);
      }
    }

    IExplicitRole[] rolesID = secprinc.getRoles();
    if (rolesID != null)
    {
      for (int j = 0; j < rolesID.length; j++)
      {
        IExplicitRole role = rolesID[j];
        ((ExplicitRoles)m_roles).importRole(role);
      }
    }

    // These fields are assigned directly rather than through the setters, so an import does not
    // raise either update flag.
    m_isInheritFolders = secprinc.isInheritFolders();
    m_isInheritGroups = secprinc.isInheritGroups();        
  }

  /**
   * The inheritance flags are sent first and only when they have changed. After that, rights,
   * limits and roles each save themselves under this object and principal ID.
   */
  public void saveRights(ISecRightsAdmin dest, int objectID) throws SDKException
  {
    if (m_isNOFUpdated)
    {
      dest.setInheritFoldersForPrincipal(objectID, m_id, m_isInheritFolders);
    }
    if (m_isNOGUpdated)
    {
      dest.setInheritGroupsForPrincipal(objectID, m_id, m_isInheritGroups);
    }

    m_rights.saveRights(dest, objectID, m_id);
    m_limits.saveRights(dest, objectID, m_id);
    m_roles.saveRights(dest, objectID, m_id);
    
  }

  /**
   * The flags are reset through the setters. For example, if folder inheritance was false,
   * setInheritFolders(true) changes it and raises m_isNOFUpdated, so saveRights later calls
   * setInheritFoldersForPrincipal(objectID, m_id, true).
   */
  void setRemoved()
  {
    super.setRemoved();
    setInheritFolders(true);
    setInheritGroups(true);
  }

  /**
   * The flags are copied through the setters only when they differ, so the update flags track real
   * changes. Each getter on either side calls ensureDelayedLoad before returning.
   */
  void initFromSerialization(ExplicitPrincipal other)
  {
    if (other.isInheritFolders() != isInheritFolders())
    {
      setInheritFolders(other.isInheritFolders());
    }
    if (other.isInheritGroups() != isInheritGroups())
    {
      setInheritGroups(other.isInheritGroups());
    }

    // A collection is merged only when the copy carries it; a null collection in the copy leaves
    // this one untouched.
    if (other.m_rights != null)
    {
      m_rights.initFromSerialization(other.m_rights);
    }
    if (other.m_limits != null)
    {
      m_limits.initFromSerialization(other.m_limits);
    }
    if (other.m_roles != null)
    {
      m_roles.initFromSerialization(other.m_roles);
    }

  }

  
  /**
   * The field order here must match readExternal exactly, because the stream has no names or
   * markers.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(m_id);
    out.writeObject(m_name);
    out.writeObject(m_rights);
    out.writeObject(m_limits);
    out.writeObject(m_roles);

    out.writeBoolean(m_isInheritFolders);
    out.writeBoolean(m_isInheritGroups);
    out.writeBoolean(m_isNOFUpdated);
    out.writeBoolean(m_isNOGUpdated);
  }

  /**
   * The values are read back in writeExternal's order. A stream whose objects are not
   * ExplicitRights, ExplicitLimits and ExplicitRoles fails the casts with ClassCastException.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    m_id = in.readInt();
    m_name = (String)in.readObject();

    m_rights = (ExplicitRights)in.readObject();
    m_limits = (ExplicitLimits)in.readObject();
    m_roles = (ExplicitRoles)in.readObject();

    m_isInheritFolders = in.readBoolean();
    m_isInheritGroups = in.readBoolean();

    m_isNOFUpdated = in.readBoolean();
    m_isNOGUpdated = in.readBoolean();
  }

  /**
   * The ID and both flags are written as plain items. Rights, limits and roles each get a nested
   * bag, which the collection fills as an array counted under SI_TOTAL.
   */
  public void serializeHelper(PropertyBag bag)
  {
    bag.addItem(PropertyIDs.SI_ID, new Integer(m_id),
        0);
    bag.addItem(PropertyIDs.SI_ISINHERITFOLDERS,new Boolean(m_isInheritFolders),
        0);
    bag.addItem(PropertyIDs.SI_ISINHERITGROUPS,new Boolean(m_isInheritGroups),
        0);
    PropertyBag rightsbag = bag.addItem(PropertyIDs.SI_RIGHTS, null  , Property.BAG).getPropertyBag();
    PropertyArrayHelper arrayhelper
      = new PropertyArrayHelper(rightsbag, PropertyIDs.SI_TOTAL);
    ((ExplicitRights)m_rights).serializeHelper( arrayhelper);

        PropertyBag limitsbag = bag.addItem(PropertyIDs.SI_LIMITS, null  , Property.BAG).getPropertyBag();
    PropertyArrayHelper limitshelper
      = new PropertyArrayHelper(limitsbag, PropertyIDs.SI_TOTAL);
    ((ExplicitLimits)m_limits).serializeHelper( limitshelper);

        PropertyBag rolesbag = bag.addItem(PropertyIDs.SI_ROLES, null  , Property.BAG).getPropertyBag();
        PropertyArrayHelper roleshelper
      = new PropertyArrayHelper(rolesbag, PropertyIDs.SI_TOTAL);
    ((ExplicitRoles)m_roles).serializeHelper( roleshelper);
  }

    /**
     * ensureDelayedLoad(1, ...) is called on the shared listener before the stored value is read,
     * so this getter can trigger loading.
     */
    public boolean isInheritGroups()
    {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
        return super.isInheritGroups();
    }

    public boolean isInheritFolders()
    {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
        return super.isInheritFolders();
    }



}
