package com.dranetor.sdk.occa.infostore;

/**
 * The identity of a right or limit: its id, its base id, the plug-in type it belongs to and
 * whether it is an owner right.
 */
public interface IRightIDBase
{
    int getID();

    int getBaseID();

    int getRightPluginType();

    boolean isOwner();
}
