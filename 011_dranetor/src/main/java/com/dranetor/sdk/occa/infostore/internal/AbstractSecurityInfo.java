/*
 * Holds a session and fetches from it, on first need, the handles for reading and saving rights
 * and for the security cache. Subclasses name the known limits and rights and save them. Callers
 * run initializeRights before using any of these handles, since they start out null.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

abstract class AbstractSecurityInfo implements IPersistRights
{

    static protected final String This_TYPE = "";
    static protected final String Any_TYPE = "Any";

    protected ISecuritySession m_session;

    /**
     * For reading rights.
     */
    protected ISecRights m_rights;
    /**
     * For saving rights.
     */
    protected ISecRightsAdmin m_rightsAdmin;

    protected ISecCacheController m_cache;
    protected ISecCacheControllerAdmin m_cacheAdmin;


    /**
     * For deserialization (Externalizable needs it); no session is set.
     */
    public AbstractSecurityInfo()
    {
    }

    /**
     * Constructs a new SecurityInfo object for the given session.
     */
    public AbstractSecurityInfo( ISecuritySession session )
    {
        m_session = session;
    }

    /**
     * Only m_rights is tested, so all four handles are fetched together just once. m_session must
     * be set first, which the no-argument constructor does not do.
     */
    protected void initializeRights() throws SDKException{
        if (m_rights == null){
            m_rights = m_session.getRightsEx();
            m_rightsAdmin = m_session.getRightsAdminEx();
            m_cacheAdmin = m_session.getSecCacheAdminEx();
            m_cache = m_session.getSecCacheEx();
        }
    }

    /**
     * Limits are kept apart from rights, and each has its own accessor.
     */
    public abstract IRightID[] getKnownLimits() throws SDKException;

    public abstract IRightID[] getKnownRights() throws SDKException;

    public abstract void saveRights(IRightsAdmin rightsAdmin) throws SDKException;
}
