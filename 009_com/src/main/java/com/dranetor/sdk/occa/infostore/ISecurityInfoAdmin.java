package com.dranetor.sdk.occa.infostore;

/**
 * An entry of the security of an object as the server reports it: the principal it belongs to
 * and whether it is inherited.
 */
public interface ISecurityInfoAdmin
{
    int getPrincipalID();

    String getPrincipalName();

    boolean isInherited();
}
