/*
 * Represents a user-group system object whose related sets and alias collection are built lazily
 * over its own property bag and then cached. The three GroupAssociates views differ only in the
 * integer each getter passes to the constructor. Every getter is synchronized, so concurrent first
 * calls create a single view and later calls return that same object. Aliases live in a nested
 * bag, which is added empty when the group has none.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class UserGroup extends AbstractInfoObject
  implements IUserGroup
{
  /**
   * Cached views, null until their getter is first called.
   */
  private Set subGroups;
  private Set users;
  private Set parentGroups;
  private IUserGroupAliases aliases;
  public static final Integer PARENT_ID = new Integer(20);

  public void initialize(ISecuritySession paramISecuritySession, IInfoObjects paramIInfoObjects, ObjectID_Ex paramObjectID_Ex, short paramShort) throws com.dranetor.sdk.exception.SDKException
  {
    super.initialize(paramISecuritySession, paramIInfoObjects, paramObjectID_Ex, paramShort);
    setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
    setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
  }

  public synchronized Set getSubGroups()
  {
    if (this.subGroups == null)
      this.subGroups = new GroupAssociates(0, properties());
    return this.subGroups;
  }

  public synchronized Set getUsers()
  {
    if (this.users == null)
      this.users = new GroupAssociates(1, properties());
    return this.users;
  }

  public synchronized Set getParentGroups()
  {
    if (this.parentGroups == null)
      this.parentGroups = new GroupAssociates(2, properties());
    return this.parentGroups;
  }

  public synchronized IUserGroupAliases getAliases()
  {
    if (this.aliases == null)
    {
      // Reuses the stored aliases bag or adds an empty BAG entry, so a group with no aliases still
      // gets a writable collection.
      PropertyBag localPropertyBag = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_ALIASES);
      if (localPropertyBag == null)
        localPropertyBag = ((PropertyBag)properties()).addItem(PropertyIDs.SI_ALIASES, null, Property.BAG).getPropertyBag();
      // The session lets each alias look up authentication plugins while it is being validated.
      this.aliases = new UserGroupAliases(localPropertyBag, getSession());
    }
    return this.aliases;
  }
}
