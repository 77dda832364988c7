package com.dranetor.sdk.occa.infostore;

/**
 * A principal with explicit security on an object: its rights, limits and roles, and whether it
 * inherits from its groups and from the folders above.
 */
public interface IExplicitPrincipal
{
    int getID();

    String getName();

    IExplicitRights getRights();

    IExplicitLimits getLimits();

    IExplicitRoles getRoles();

    boolean isInheritGroups();

    boolean isInheritFolders();

    void setInheritGroups(boolean inherit);

    void setInheritFolders(boolean inherit);
}
