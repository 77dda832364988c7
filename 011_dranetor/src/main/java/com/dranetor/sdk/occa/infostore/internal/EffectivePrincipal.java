package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimits;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectiveRights;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The rights and limits in force for one principal on one object, as the server works them out.
 * They are read only; nothing of them is saved.
 */
class EffectivePrincipal extends AbstractPrincipalBase implements IEffectivePrincipal
{
    public EffectivePrincipal()
    {
    }

    public EffectivePrincipal(int id, String name, IRightID[] knownRights,
        IRightID[] knownLimits, IRoleID[] knownRoles, ISecuritySession session, int objID,
        ISecEventListener eventListener)
    {
        super(id, name, objID, eventListener);
        m_rights = new EffectiveRights(session, knownRights, objID, m_id, m_loadListener);
        m_limits = new EffectiveLimits(session, knownLimits, objID, m_id, m_loadListener);

        // As for the explicit principals, only a complete set of catalogues counts as loaded.
        if (knownRights != null && knownLimits != null && knownRoles != null)
        {
            m_loadListener.setLoaded(0);
        }
    }

    public IEffectiveRights getRights()
    {
        return (IEffectiveRights) m_rights;
    }

    public IEffectiveLimits getLimits()
    {
        return (IEffectiveLimits) m_limits;
    }

    /**
     * Null arrays are skipped. The inheritance flags are taken as the server reports them.
     */
    public void importSecurityInfo(ISecurityPrincipal secprinc) throws SDKException
    {
        ISecurityRightAdmin[] rights = secprinc.getRights();
        if (rights != null)
        {
            for (int j = 0; j < rights.length; j++)
            {
                ((EffectiveRights) m_rights).importRight(rights[j]);
            }
        }

        ISecurityLimitAdmin[] limits = secprinc.getLimits();
        if (limits != null)
        {
            for (int j = 0; j < limits.length; j++)
            {
                ((EffectiveLimits) m_limits).importLimit(limits[j]);
            }
        }

        m_isInheritFolders = secprinc.isInheritFolders();
        m_isInheritGroups = secprinc.isInheritGroups();
    }

    /**
     * Caches and reads the security info of this principal on the object, then imports it. A
     * failure while caching rolls the batch back; a result with a nonzero status leaves the
     * principal as it was.
     */
    void loadSecurityInfo(ISecCacheControllerAdmin cacheAdmin, ISecRightsAdmin rightsAdmin,
        int objectID, boolean useCache) throws SDKException
    {
        try
        {
            cacheAdmin.batch(useCache);
            cacheAdmin.cacheSecurityInfo(objectID, m_id);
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

        ISecurityResult res = rightsAdmin.getSecurityInfo(objectID, m_id);
        if (res != null && res.getStatus() == 0)
        {
            importSecurityInfo((ISecurityPrincipal) res.getResult());
        }
    }
}
