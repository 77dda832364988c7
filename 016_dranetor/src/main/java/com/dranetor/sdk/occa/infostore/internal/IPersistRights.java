package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

/**
 * Allows the Rights on an object to be persisted.
 * 
 */
public interface IPersistRights
{
    /**
     * Implemented by AbstractSchedulableObject and AbstractSecurityInfo; writes go through the
     * given admin.
     */
    void saveRights(IRightsAdmin rights) throws SDKException;

    /**
     * Saves the rights through the rights administration of the security layer.
     */
    void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException;

}
