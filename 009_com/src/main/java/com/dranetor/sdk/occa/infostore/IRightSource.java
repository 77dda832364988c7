package com.dranetor.sdk.occa.infostore;

/**
 * IRightSource : source of a right
 */
public interface IRightSource
{
    int getObjectID();

    int getPrincipalID();

    String getObjectType();

    String getScope();

    /**
     * Role origin is reported separately from the object and principal IDs above.
     */
    boolean isFromRole();

    int getSourceRole();

}
