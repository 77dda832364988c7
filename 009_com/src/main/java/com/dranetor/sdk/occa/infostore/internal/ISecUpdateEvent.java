package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;

/**
 *  Provides security information at creation time.
 */
public interface ISecUpdateEvent 
{
    
    /**
     * Rights, limits and roles are each reported for this type. Limits use IRightID, as rights do.
     */
    public int getType();

    /**
     * Return the known rights for this type
     *
     */
    public IRightID[] getKnownRights() throws SDKException;
    
    /**
     * Return the known limits for this type
     *
     */
    public IRightID[] getKnownLimits() throws SDKException;

    /**
     * Return the known roles for this type
     *
     */
    public IRoleID[] getKnownRoles() throws SDKException;

}
