package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class UserGroupAliasSet extends AbstractSDKSet implements IUserGroupAliases
{
    protected ISecuritySession session;

    UserGroupAliasSet(PropertyBag propertyBag, ISecuritySession session)
    {
        super(propertyBag, PropertyIDs.SI_TOTAL, UserGroupAliasImpl.nameId, false);

        this.session = session;
    }

    public IUserGroupAlias addNew( String aliasName, boolean disabled)
    {
        UserGroupAliasImpl alias = new UserGroupAliasImpl(session);

        alias.initNewAlias(aliasName,  disabled);

        IUserGroupAlias retval;
        if (addNewObjectToCollection(alias))
        {
            retval = alias;
        }
        else
        {
            retval = null;
        }
        return retval;
    }

    /** Construct a new IUserGroupAlias object for an existing alias & add it to the set.
     * @param aliasName - The name to be assigned to the new record.
     * @param accountName - The id, in the form authentication:id, to be assigned to the new record.
     * @param disabled - whether the alias is disabled.
     * @return A new IUserGroupAlias object, or null if it was not added to the set.
     */
    public IUserGroupAlias addExisting(String aliasName, String accountName,
                              boolean disabled)
    {
        UserGroupAliasImpl alias = new UserGroupAliasImpl(session);

        alias.initExistingAlias(aliasName, accountName, disabled);

        IUserGroupAlias retval;
        if (addNewObjectToCollection(alias))
        {
            retval = alias;
        }
        else
        {
            retval = null;
        }
        return retval;
    }

    public IUserGroupAlias add(String aliasName, boolean disabled)
    {
        return addNew(aliasName, disabled);
    }

    protected Object createCollectionObject(int index)
    {
        // create an alias object over the bag entry at index.
        IProperties aliasProps = (IProperties)m_bag.get(index);
        return new UserGroupAliasImpl(aliasProps, session);
    }

}
