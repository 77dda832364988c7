package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * A list of right checks (IBatchSecurityItem) on several objects, fetched from the server in one
 * call so that later checks of these rights are answered from the cache.
 */
public interface IBatchSecurityItems extends List
{
    IBatchSecurityItem add(int objectID, int rightID) throws SDKException;

    IBatchSecurityItem add(int objectID, int rightID, String kind) throws SDKException;

    void fetch() throws SDKException;
}
