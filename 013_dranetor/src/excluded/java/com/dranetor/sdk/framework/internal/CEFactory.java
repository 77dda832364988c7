/*
 * Holds one lazily created shared factory and uses it to build objects: each make call returns a
 * new session wrapping the given security session, or a new session manager.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Singleton factory that creates enterprise sessions and session managers.
 */
public class CEFactory {

    private static CEFactory instance;

    /**
     * Synchronized so that concurrent first calls cannot create two factories.
     */
    public static synchronized CEFactory getFactory() {
        if (instance == null) {
            instance = new CEFactory();
        }
        return instance;
    }

    public IEnterpriseSession makeSession(ISecuritySession securitySession)
            throws SDKException {
        return new EnterpriseSession(securitySession);
    }

    public ISessionMgr makeSessionMgr() throws SDKException {
        return new SessionMgr();
    }
}
