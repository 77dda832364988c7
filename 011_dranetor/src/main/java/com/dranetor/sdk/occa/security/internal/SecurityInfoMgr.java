package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;

/**
 * Gives access to the security cache and rights administration of one session; all three views
 * are the session's own security controller.
 */
class SecurityInfoMgr implements ISecurityInfoMgr
{
    private final ISecuritySession m_session;

    SecurityInfoMgr(ISecuritySession session)
    {
        m_session = session;
    }

    public ISecCacheController getSecCache() throws SDKException
    {
        return m_session.getSecCacheEx();
    }

    public ISecCacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        return m_session.getSecCacheAdminEx();
    }

    public ISecRightsAdmin getRightsAdmin() throws SDKException
    {
        return m_session.getRightsAdminEx();
    }
}
