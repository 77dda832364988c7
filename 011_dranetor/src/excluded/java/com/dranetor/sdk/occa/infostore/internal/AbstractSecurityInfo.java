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

/**
 * Holds the session and the rights, rights-admin and cache handles, which are fetched lazily.
 * Subclasses supply the rights checks and the principals.
 */
abstract class AbstractSecurityInfo implements ISecurityInfo, IPersistRights
{

    static protected final String This_TYPE = "";
    static protected final String Any_TYPE = "Any";

    protected ISecuritySession m_session;

    /**
     * For reading rights.
     */
    protected IRights m_rights;
    /**
     * For saving rights.
     */
    protected IRightsAdmin m_rightsAdmin;

    protected ICacheController m_cache;
    protected ICacheControllerAdmin m_cacheAdmin;


    protected ObjectPrincipalsImpl m_principals;


    /**
     * Constructs a new SecurityInfo object for the given session.
     */
    public AbstractSecurityInfo( ISecuritySession session )
    {
        m_session = session;
    }

    /**
     * Delegates with lazyLoad set to false.
     */
    public boolean[] checkRights(int[] rightIds) throws SDKException
    {
        return checkRights(rightIds, false);
    }

    /**
     * All four handles are fetched together, and only while m_rights is null, so later calls reuse
     * them. If getRights returns null, the next call fetches all four again.
     */
    protected void initializeRights() throws SDKException{
        if (m_rights == null){
            m_rights = m_session.getRights();
            m_rightsAdmin = m_session.getRightsAdmin();
            m_cacheAdmin = m_session.getSecCacheAdmin();
            m_cache = m_session.getSecCache();
        }
    }

    public abstract IRightID[] getKnownLimits() throws SDKException;

    public abstract IObjectPrincipal getAnyPrincipal(int kind) throws SDKException;

    public abstract IObjectPrincipals newObjectPrincipals() throws SDKException;

    public abstract IObjectPrincipals getObjectPrincipals(int kind) throws SDKException;

    public abstract IObjectPrincipals getObjectPrincipals() throws SDKException;

    public abstract IRightID[] getKnownRights() throws SDKException;

    public abstract boolean[] checkCustomRights(int[] rightIDs, String[] limitIDs, boolean lazyLoad)  throws SDKException;

    public abstract boolean[] checkSystemRights(int[] rightIDs, boolean lazyLoad) throws SDKException;

    public abstract boolean[] checkRights(int[] rightIDs, boolean lazyLoad) throws SDKException;

    public abstract boolean checkCustomRight(int rightID, String limitID)  throws SDKException;

    public abstract boolean checkSystemRight(int rightID) throws SDKException;

    public abstract boolean checkRight(int rightID) throws SDKException;

    public abstract void saveRights(IRightsAdmin rightsAdmin) throws SDKException;
}
