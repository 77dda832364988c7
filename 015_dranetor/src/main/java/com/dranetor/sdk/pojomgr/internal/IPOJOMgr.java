package com.dranetor.sdk.pojomgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes the plain Java object through which a service is called.
 */
public interface IPOJOMgr
{
    /**
     * How the calls of the object reach the service.
     */
    public enum InvocationPolicy
    {
        /** the calls go to the service on its server */
        REMOTE_INVOCATION
    }

    /**
     * @param serviceName the name of the service
     * @param invocationPolicy how the calls reach the service
     * @param svr the host running the name server
     * @param securitySession the session the service is used in
     * @param pojoServiceFactory the factory of the service
     * @return the object through which the service is called
     */
    Object makePOJO(String serviceName, InvocationPolicy invocationPolicy, String svr, ISecuritySession securitySession, IPOJOServiceFactory pojoServiceFactory) throws SDKException;
}
