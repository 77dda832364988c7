package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimit;
import com.dranetor.sdk.occa.infostore.IEffectiveLimits;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;
import java.util.Map;

/**
 * This is the normal implementation class of IEffectiveLimits.  It just passes most calls to AbstractSecuritySet but
 * adds a typed method get(RightIDDescriptor).
 *
 */
class EffectiveLimits extends AbstractSecuritySet implements IEffectiveLimits
{

    // logger
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.EffectiveLimits");

    public EffectiveLimits() {}

    public EffectiveLimits(ISecuritySession session, IRightID[] known, int objectID, int principalID, ISecEventListener loadListener)
    {
        super(session, known, objectID, principalID, loadListener);
    }

    /**
     * @see IEffectiveLimits#get
     */
    public IEffectiveLimit get(RightIDDescriptor limit)
    {
        // Returns null instead of throwing when the right ID cannot be resolved or no limit with
        // that ID is held. The failure is logged only at debug level.
        int limitID = 0;
        IEffectiveLimit t = null;

        try
        {
            limitID = getRealRightID(limit.id, limit.kind, false);
            t = (IEffectiveLimit) getValue(new Integer(limitID));
        }
        catch (SDKException se)
        {
            if ( LOG.isDebugEnabled() )
            {
                LOG.debug("EffectiveLimits.get - error getting the limit("+limit.id+","+limit.kind+")", se );
            }
            // let t be null
        }

        return t;
    }

    /**
     * @see IEffectiveLimits#iterator
     */
    public Iterator iterator()
    {
        return super.iterator();
    }

    /**
     * @see IEffectiveLimits#size
     */
    public int size()
    {
        return super.size();
    }

    protected Object createRemovedEntry(Object r)
    {
        return null;
    }

    /**
     * Limits are keyed by their integer ID, the same Integer key that get builds from the resolved
     * right ID.
     */
    protected Object getKey(Object r)
    {
        IEffectiveLimit limit = (IEffectiveLimit) r;
        return new Integer(limit.getID());
    }

    protected void update(Object v)
    {
    }

    void importLimit(ISecurityLimitAdmin effLimit)
    {
        IPersistRightID realRight = (IPersistRightID) findRightByID(effLimit.getID());

        DescriptionID did = DescriptionID.NULL;
        String specialDoNotUse = "";
        int ownerIndex = 0;

        // When the right ID is unknown, the limit is still imported, using DescriptionID.NULL, an
        // empty category and owner index 0.
        if ( realRight != null )
        {
            did = realRight.getDescriptionIDEx();
            specialDoNotUse = realRight.getCategoryID();
            ownerIndex = realRight.getCollectionID();
        }

        // create the effective limit if either
        // - we didn't have nothing previous (or no longer available) or
        // - what we had was stale, imported but not yet updated by POST
        AbstractRight2 ar = (AbstractRight2) getValue(getKey(effLimit));
        // A dirty limit holds local changes not yet posted, so it is kept and this import does not
        // overwrite it.
        if ( (ar == null) || (!ar.isDirty()) )
        {
            AbstractRight2 rightCP = new EffectiveLimit(effLimit, did, specialDoNotUse, ownerIndex, m_pluginMgr, m_loadListener);
            importValue(rightCP);
        }
    }

    /**
     * The effective right list has an extra set of knownRights
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet#getKnownRights
     */
    protected Map<Integer, IRightID> getKnownRights(ISecUpdateEvent event) throws SDKException {
    	// We simulate the functionality of getUniqueLimits and throw it as a map.
    	// suppress the cast, since we know we implemented it.
        IPluginBasedRightIDs prbids = event.getKnownRightsByPlugin();
        if ( prbids != null ) {
            // The cast assumes the event carries a PluginBasedRightIDs. Any other implementation
            // throws ClassCastException here.
            return ((PluginBasedRightIDs)prbids).getUniqueLimits();
        }

        // no known rights passed in, so there aren't any
        return null;
    }

    @Override
    protected Map getKnownRightsByPlugin(ISecUpdateEvent event)
            throws SDKException
    {
        IPluginBasedRightIDs prbids = event.getKnownRightsByPlugin();
        // A null map means the event carried no plugin-based rights, so callers must handle null.
        if(prbids != null)
            return prbids.getPluginLimits();
        else
            return null;
    }
    
    //$JL-EXC$
}
