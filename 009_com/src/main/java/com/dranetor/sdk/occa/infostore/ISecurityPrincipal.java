package com.dranetor.sdk.occa.infostore;

/**
 * A principal with its security on an object as the server reports it.
 */
public interface ISecurityPrincipal
{
    int getID();

    String getName();

    ISecurityRightAdmin[] getRights();

    ISecurityLimitAdmin[] getLimits();

    ISecurityRoleAdmin[] getRoles();

    boolean isInheritGroups();

    boolean isInheritFolders();

    boolean isInherited();

    boolean isAdvanced();
}
