package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * One right check of a batch: the object, the right and the plug-in kind the right belongs to.
 */
public interface IBatchSecurityItem
{
    int getObjectID();

    int getRightID() throws SDKException;

    String getKind() throws SDKException;
}
