package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Hands out the security cache and the rights administration of a session.
 */
public interface ISecurityInfoMgr
{
    ISecCacheController getSecCache() throws SDKException;

    ISecCacheControllerAdmin getSecCacheAdmin() throws SDKException;

    ISecRightsAdmin getRightsAdmin() throws SDKException;
}
