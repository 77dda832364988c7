/*
 * Maintains a set of user-group aliases stored in a property bag and keyed by alias name. addNew
 * and addExisting each build a standalone alias, validate and fill it through the matching init
 * method, and then offer it to the base set. An invalid name or ID makes them throw before
 * anything is added. createCollectionObject wraps the bag already stored at an index, so changes
 * made through that alias go straight into the collection's bag.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class UserGroupAliases extends AbstractSDKSet
  implements IUserGroupAliases
{
  protected ISecuritySession session;

  UserGroupAliases(PropertyBag paramPropertyBag, ISecuritySession paramISecuritySession)
  {
    super(paramPropertyBag, PropertyIDs.SI_TOTAL, UserGroupAlias.NAME_KEY, false);
    this.session = paramISecuritySession;
  }

  public IUserGroupAlias addNew(String paramString, boolean paramBoolean)
  {
    UserGroupAlias localUserGroupAlias = new UserGroupAlias(this.session);
    localUserGroupAlias.initNew(paramString, paramBoolean);
    // Returns null when addNewObjectToCollection reports false; otherwise it returns the alias
    // just added.
    return addNewObjectToCollection(localUserGroupAlias) ? localUserGroupAlias : null;
  }

  public IUserGroupAlias addExisting(String paramString1, String paramString2, boolean paramBoolean)
  {
    UserGroupAlias localUserGroupAlias = new UserGroupAlias(this.session);
    localUserGroupAlias.initExisting(paramString1, paramString2, paramBoolean);
    return addNewObjectToCollection(localUserGroupAlias) ? localUserGroupAlias : null;
  }

  public IUserGroupAlias add(String paramString, boolean paramBoolean)
  {
    // Behaves exactly like addNew.
    return addNew(paramString, paramBoolean);
  }

  protected Object createCollectionObject(int paramInt)
  {
    // The alias shares the stored bag instead of copying it, and gets the session for any later
    // validation.
    return new UserGroupAlias((IProperties)this.m_bag.get(paramInt), this.session);
  }
}
