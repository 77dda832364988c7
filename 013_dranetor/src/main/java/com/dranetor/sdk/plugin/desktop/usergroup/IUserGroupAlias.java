package com.dranetor.sdk.plugin.desktop.usergroup;

/**
 * An alias of a user group: the name and id of the group in an authentication system.
 */
public interface IUserGroupAlias
{
    /**
     * @return the id, in the form authentication:id
     */
    public String getID();

    public String getName();

    /**
     * @return the authentication system the alias belongs to
     */
    public String getAuthentication();

    public int getType();

    public boolean isDisabled();

    public void setDisabled(boolean disabled);
}
