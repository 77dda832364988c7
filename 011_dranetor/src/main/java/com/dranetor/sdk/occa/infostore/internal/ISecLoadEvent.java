package com.dranetor.sdk.occa.infostore.internal;

/**
 * Asks for a part of an object's security information to be loaded: type 0 for the known rights,
 * limits and roles, type 1 for the explicit principals.
 */
public interface ISecLoadEvent
{
    int getType();
}
