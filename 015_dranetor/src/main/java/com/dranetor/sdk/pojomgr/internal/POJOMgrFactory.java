package com.dranetor.sdk.pojomgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Hands out the POJO manager. This client holds no web service engine that reaches services as
 * plain Java objects, so its manager reports every POJO service as not found.
 */
public class POJOMgrFactory
{
    private static final IPOJOMgr s_pojoMgr = new IPOJOMgr() {
        public Object makePOJO(String serviceName, InvocationPolicy invocationPolicy, String svr, ISecuritySession securitySession, IPOJOServiceFactory pojoServiceFactory) throws SDKException {
            throw new SDKException.ServiceNotFound(serviceName, null);
        }
    };

    public static IPOJOMgr getPOJOMgr()
    {
        return s_pojoMgr;
    }
}
