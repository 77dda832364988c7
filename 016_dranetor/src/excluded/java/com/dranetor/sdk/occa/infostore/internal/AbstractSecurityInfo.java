/*
 * Provides shared state for security information objects: the session given at construction, plus
 * rights, rights-admin and cache handles that initializeRights pulls lazily from that session.
 * Subclasses supply right lookup, principal enumeration and rights saving. The one-argument
 * checkRights is defined here as the two-argument form.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.ICacheController;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRights;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

// Contains common code for security information objects
abstract class AbstractSecurityInfo implements ISecurityInfo, IPersistRights
{
    protected static final String Any_TYPE = "Any";
    protected static final String This_TYPE = "";

    protected ISecuritySession m_session;

    protected IRights m_rights;
    protected IRightsAdmin m_rightsAdmin;
    protected ICacheController m_cache;
    protected ICacheControllerAdmin m_cacheAdmin;

    /**
     * Never assigned in this class, so it is null unless a subclass sets it.
     */
    protected PrincipalCollection m_principals;

    /**
     * Call this before using the rights or cache fields, which stay null until then. All four are
     * fetched together, and m_rights alone guards the fetch, so repeated calls reuse the first
     * handles.
     */
    protected void initializeRights() throws SDKException
    {
        if (m_rights == null)
        {
            m_rights = m_session.getRights();
            m_rightsAdmin = m_session.getRightsAdmin();
            m_cacheAdmin = m_session.getSecCacheAdmin();
            m_cache = m_session.getSecCache();
        }
    }

    /**
     * Constructs a new security information object for the given session.
     */
    public AbstractSecurityInfo(ISecuritySession session)
    {
        m_session = session;
    }

    abstract public IRightID[] getKnownLimits() throws SDKException;

    /**
     * @param type The type of principals.
     * @return A principal that represents *all* objects of type type.
     */
    abstract public IObjectPrincipal getAnyPrincipal(int type) throws SDKException;

    public boolean[] checkRights(int[] requiredRights) throws SDKException
    {
        // Equivalent to the two-argument form with checkLimits set to false.
        return checkRights(requiredRights, false);
    }

    abstract public IObjectPrincipals getObjectPrincipals() throws SDKException;

    abstract public IRightID[] getKnownRights() throws SDKException;

    abstract public boolean[] checkRights(int[] requiredRights, boolean checkLimits) throws SDKException;

    abstract public boolean checkRight(int rightID) throws SDKException;

    abstract public void saveRights(IRightsAdmin rightsAdmin) throws SDKException;
 }
