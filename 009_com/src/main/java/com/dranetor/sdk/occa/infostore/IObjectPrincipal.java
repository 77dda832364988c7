package com.dranetor.sdk.occa.infostore;

/**
 * A principal with security on an object: its rights and limits, the role it has, whether it is
 * inherited, and whether it inherits from its groups and from the folders above.
 */
public interface IObjectPrincipal
{
    int getID();

    String getName();

    boolean isInherited();

    void setInherited(boolean isInherited);

    ISecurityRights getRights();

    ISecurityLimits getLimits();

    IRole getRole();

    void setRole(IRole role);

    boolean isAdvancedInheritGroups();

    void setAdvancedInheritGroups(boolean inheritGroups);

    boolean isAdvancedInheritFolders();

    void setAdvancedInheritFolders(boolean inheritFolders);
}
