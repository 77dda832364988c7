package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The aliases of a user. An alias added with add or addExisting names an account that already
 * exists in its authentication plug-in; addNew creates a new enterprise account.
 */
public interface IUserAliases extends ISDKSet<IUserAlias>
{
    IUserAlias add(String aliasName, String aliasId, boolean disabled);

    IUserAlias add(String aliasName, String aliasId, boolean disabled, String emailAddress);

    IUserAlias addExisting(String aliasName, String aliasId, boolean disabled);

    IUserAlias addExisting(String aliasName, String aliasId, boolean disabled, String emailAddress);

    IUserAlias addNew(String aliasName, boolean disabled);

    IUserAlias addNew(String aliasName, boolean disabled, String emailAddress);
}
