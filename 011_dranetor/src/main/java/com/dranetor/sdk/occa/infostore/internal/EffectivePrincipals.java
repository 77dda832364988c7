package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The principals that have rights on an object, with the rights and limits in force for each,
 * keyed by Integer id.
 */
class EffectivePrincipals extends AbstractPrincipalsBase implements IEffectivePrincipals
{
    public EffectivePrincipals()
    {
    }

    public EffectivePrincipals(IRightID[] knownRights, IRightID[] knownLimits,
        IRoleID[] knownRoles, ISecuritySession session, int objID, ISecEventListener listener)
    {
        super(knownRights, knownLimits, knownRoles, session, objID, listener);
    }

    /**
     * Returns null when no principal has this id.
     */
    public IEffectivePrincipal get(int id)
    {
        return (IEffectivePrincipal) getPrincipal(id);
    }

    AbstractPrincipalBase newPrincipal(int id, String name)
    {
        return new EffectivePrincipal(id, name, m_knownRights, m_knownLimits, m_knownRoles,
            m_session, m_objID, m_loadListener);
    }

    /**
     * Caches the principals of the object, then reads them. A failure while caching rolls the
     * batch back, and non-SDK throwables are wrapped.
     */
    ISecurityResult queryPrincipals(ISecCacheControllerAdmin cacheAdmin,
        ISecRightsAdmin rightsAdmin, int objectID, boolean useCache) throws SDKException
    {
        try
        {
            cacheAdmin.batch(useCache);
            cacheAdmin.cachePrincipals(objectID);
            cacheAdmin.commit();
        }
        catch (SDKException ex)
        {
            cacheAdmin.rollback();
            throw ex;
        }
        catch (Throwable th)
        {
            cacheAdmin.rollback();
            throw new SDKException.ExceptionWrapper(th);
        }

        return rightsAdmin.getPrincipals(objectID);
    }
}
