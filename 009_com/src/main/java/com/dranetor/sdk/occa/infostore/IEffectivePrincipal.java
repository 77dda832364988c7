package com.dranetor.sdk.occa.infostore;

/**
 * A principal with security in effect on an object: its rights and limits.
 */
public interface IEffectivePrincipal
{
    int getID();

    String getName();

    IEffectiveRights getRights();

    IEffectiveLimits getLimits();

    boolean isInheritGroups();

    boolean isInheritFolders();
}
