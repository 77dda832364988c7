/*
 * Holds a user's aliases in a property bag through the AbstractSDKSet base, which receives
 * SI_TOTAL and UserAlias.NAME_ID. Each new alias is validated and filled in its own bag, then
 * offered to the set. Existing entries are wrapped as UserAlias objects on demand, and the shared
 * session lets each new alias check its authentication plugin.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Manages a collection of aliases.
 */
class UserAliasCollection extends AbstractSDKSet implements IUserAliases
{
    protected ISecuritySession session;

    UserAliasCollection(PropertyBag pb, ISecuritySession session)
    {
        super(pb,PropertyIDs.SI_TOTAL,UserAlias.NAME_ID, false);
        this.session = session;
    }


    public IUserAlias add(String id, String authentication, boolean disabled)
    {
        // add and addExisting behave identically.
        return addExisting(id, authentication, disabled);
    }

    public IUserAlias addExisting(String id, String authentication, boolean disabled)
    {
        UserAlias prop = new UserAlias(session);
        // Validation errors surface here as IllegalArgumentException or NullPointerException,
        // before the set is touched.
        prop.initFromIds(id, authentication, disabled);
        // If the set does not take the new alias, the method returns the entry looked up by the
        // same string stored as SI_NAME instead of prop.
        if (addNewObjectToCollection(prop))
            return prop;
        return (UserAlias)get(id);
    }

    public IUserAlias addNew(String name, boolean disabled)
    {
        UserAlias prop = new UserAlias(session);
        prop.initNew(name, disabled);
        if (addNewObjectToCollection(prop))
            return prop;
        return (UserAlias)get(name);
    }

    protected Object createCollectionObject(int index)
    {
        // The entry at index is treated as a nested IProperties and wrapped, not copied, so
        // changes made through the alias write straight into this collection's bag.
        IProperties props = (IProperties)m_bag.get(index);
        return new UserAlias(props, session);
    }
}
