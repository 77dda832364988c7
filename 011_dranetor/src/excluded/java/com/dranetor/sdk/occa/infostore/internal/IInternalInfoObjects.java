package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 *  Exposes internal methods that shouldn't be visible to API users.  
 *
 */
public interface IInternalInfoObjects
{
    /**
     * Adds the specified InfoObject to the collection
     * @param object The InfoObject to add
     */
    void add(IInfoObject object) throws SDKException;
}
