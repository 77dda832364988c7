package com.dranetor.sdk.occa.infostore;

/**
 * A role assigned explicitly to a principal on an object.
 */
public interface IExplicitRole
{
    int getID();

    String getTitle();
}
