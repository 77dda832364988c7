package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes the client object of one kind of service for a session.
 */
public interface IOCCAFactory
{
    /**
     * @param svr the server (name server host) to reach the service through
     * @param session the session the service is used in
     * @return the client object of the service
     */
    Object makeOCCA(String svr, ISecuritySession session) throws SDKException;
}
