package com.dranetor.sdk.plugin.desktop.usergroup;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The aliases of a user group.
 */
public interface IUserGroupAliases extends ISDKSet
{
    /**
     * Adds a new alias of that name.
     *
     * @return the alias, or null if it was not added to the set
     */
    public IUserGroupAlias addNew(String aliasName, boolean disabled);

    /**
     * Adds an alias that exists already; accountName is in the form authentication:id.
     *
     * @return the alias, or null if it was not added to the set
     */
    public IUserGroupAlias addExisting(String aliasName, String accountName, boolean disabled);

    /**
     * The same as addNew.
     */
    public IUserGroupAlias add(String aliasName, boolean disabled);
}
