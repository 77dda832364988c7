package com.dranetor.sdk.occa.infostore;

/**
 * A role the system knows: its id, title, description and CUID.
 */
public interface IRoleID
{
    int getID();

    String getTitle();

    String getDescription();

    String getCUID();
}
