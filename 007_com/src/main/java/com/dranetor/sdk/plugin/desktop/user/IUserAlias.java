package com.dranetor.sdk.plugin.desktop.user;

/**
 * One alias of a user: the account by which the user is known to an authentication plug-in. Its id
 * has the form "authentication:account".
 */
public interface IUserAlias
{
    /**
     * @return the account part of the alias id
     */
    String getID();

    String getName();

    /**
     * @return the authentication part of the alias id, for example "secEnterprise"
     */
    String getAuthentication();

    /**
     * @return 0 for an enterprise alias, 1 for a third-party alias
     */
    int getType();

    boolean isDisabled();

    void setDisabled(boolean disabled);

    void setEmailAddress(String emailAddress);
}
