/*
 * Holds the limits enforced on one object for one principal, as a set keyed by limit ID alone.
 * Entries arrive through importLimit and are read through get, iterator and size. Before reading
 * the set, get has the base class translate a plugin-specific ID to its real ID. update ignores
 * deltas and createRemovedEntry returns null, so no removal entries are made and the content
 * changes only by import.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimit;
import com.dranetor.sdk.occa.infostore.IEffectiveLimits;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

/**
 * This is the set of limits that are actually effectively being enforced on an
 * Infostore object.
 *
 *
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
class EffectiveLimits extends AbstractSecuritySet implements IEffectiveLimits
{
    private static final ILogger m_log = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.EffectiveLimits");

    public EffectiveLimits()
    {
    }

    public EffectiveLimits(
        ISecuritySession sess,
        IRightID[] rightIDs,
        int objID,
        int principalID,
        ISecEventListener loadListener)
    {
        super(sess, rightIDs, objID, principalID, loadListener);
    }

    public IEffectiveLimit get(RightIDDescriptor key)
    {
        try
        {
            // The value key is an Integer of the real right ID, matching getKey, so scope and
            // object type play no part in the match.
            return (IEffectiveLimit)
                    getValue(
                        new Integer(
                            getRealRightID(
                                key.id,
                                key.kind,
                                false)));
        }
        catch (SDKException sdke)
        {
            // Any SDKException from the translation is logged only at debug level and becomes
            // null, so callers cannot tell an error from a missing limit.
            if (m_log.isDebugEnabled())
            {
                m_log.debug("EffectiveLimits.get - error getting the limit("+
                	key.id+","+
                	key.kind+")", sdke);
            }
            return null;
        }
    }

	
    public Iterator iterator()
    {
        return super.iterator();
    }

	
    public int size()
    {
        return super.size();
    }

    protected Object createRemovedEntry(Object right)
    {
        return null;
    }
    
	protected Object getKey(Object right)
	{
		IEffectiveLimit limit = (IEffectiveLimit) right;
		// Keying by ID alone means two limits with the same ID map to the same key in this set.
		return new Integer(limit.getID());
	}
	
    protected void update(Object delta)
    {
        //      Do Nothing
    }

    /**
     * Import a limit value.
     *
     * @param limit
     * @custom.olaplayerprivate
     */
    void importLimit(ISecurityLimitAdmin limit)
    {
        // Description, category and collection come from the persisted right definition when the
        // ID is known; otherwise they stay empty and 0.
        IPersistRightID persistID =
            (IPersistRightID)findRightByID(limit.getID());
        String description = "";
        String category = "";
        int collection = 0;
        if (persistID != null)
        {
            description = persistID.getDescriptionID();
            category = persistID.getCategoryID();
            collection = persistID.getCollectionID();
        }
        AbstractRight2 ar = (AbstractRight2)getValue(getKey(limit));
        // A dirty local entry is kept: if limit 7 was already changed locally, importing another
        // limit 7 leaves it alone, while an absent or clean entry is replaced by a new
        // EffectiveLimit.
        if (ar == null || !ar.isDirty())
        {
            AbstractRight2 rightCP =
                new EffectiveLimit(
                    limit,
                    description,
                    category,
                    collection,
                    m_pluginMgr,
                    m_loadListener);
            // Container info ties the copy to this set's object and principal before it enters the
            // set.
            rightCP.setContainerInfo(m_objID, m_principalID);
            importValue(rightCP);
        }
    }
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet#getKnownRights(com.dranetor.sdk.occa.infostore.internal.ISecUpdateEvent)
     */
    protected IRightID[] getKnownRights(ISecUpdateEvent update)
        throws SDKException
    {
        // This set draws its IDs from the event's known limits, not its known rights.
        return update.getKnownLimits();
    }
}
