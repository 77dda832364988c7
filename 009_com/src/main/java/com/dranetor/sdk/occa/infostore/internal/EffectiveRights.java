/*
 * Holds the rights enforced on one object for one principal, keyed by right ID, scope and
 * applicable object type. Entries arrive through importRight, addHidden or makeUnspecifiedRight
 * placeholders. They are read either by a full descriptor or by ID and kind, and the ID-and-kind
 * lookup has the base class translate the ID first. update ignores deltas and createRemovedEntry
 * returns null, so the set changes only through these additions.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IEffectiveRights;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightsView;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

/**
 * This is the set of rights that are actually effectively being enforced on an
 * Infostore object.  
 * 
 *
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
class EffectiveRights extends AbstractSecuritySet implements IEffectiveRights, IRightsView
{
	
	private static final ILogger m_log = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.EffectiveRights");

    public EffectiveRights()
    {
    }

    public EffectiveRights(
        ISecuritySession sess,
        IRightID[] rightIDs,
        int objID,
        int principalID,
        ISecEventListener loadListener)
    {
        super(sess, rightIDs, objID, principalID, loadListener);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IEffectiveRights#get(RightDescriptor)
     */
    public IEffectiveRight get(RightDescriptor key)
    {
        // The full descriptor, with scope and object type, is resolved by the base class's
        // getRight.
        return (IEffectiveRight)getRight(key);
    }

	public IEffectiveRight get(RightIDDescriptor key)
	{
		try
		{
			// The kind-specific ID is mapped to its real ID, then the set is scanned in iteration
			// order; the first right with that ID is returned whatever its scope or object type,
			// so with several scoped entries for ID 3 only one comes back.
			int realID = getRealRightID(key.id, key.kind, false);
			for (Iterator it = iterator(); it.hasNext();)
			{
				IEffectiveRight right = (IEffectiveRight) it.next();
				if (right.getID() == realID)
				{
					return right;
				}
			}
			return null;
		}
		catch (SDKException sdke)
		{
			// Translation errors are logged only at debug level and returned as null, the same
			// result as no match.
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

    /**
     * Adds an entry directly to the set.
     * 
     * @param effectiveRight
     */
    public void addHidden(AbstractRight effectiveRight)
    {
        // Unlike importRight, this adds the given object as is, with no presence check and no
        // container info set here.
        addValue(effectiveRight);
    }

	/**
	 * Create and add an effective right to this list based on the given
	 * right, unless the set already holds it.
	 * @param right
	 */
	public void importRight(ISecurityRightAdmin right)
	{
		// Presence is judged by the full descriptor, and an existing entry is never replaced,
		// whether dirty or not.
		IEffectiveRight ar = (IEffectiveRight) getRight(right.getRightDescriptor());
		if (ar == null)
		{
			EffectiveRight newRight;
			IRightID rightID = findRightByID(right.getID());
			String description = "";
			String category = "";
			int collection = 0;
			// A missing persisted definition leaves description and category empty and collection
			// 0.
			if (rightID != null)
			{
				IPersistRightID persistID = (IPersistRightID) rightID;
				description = persistID.getDescriptionID();
				category = persistID.getCategoryID();
				collection = persistID.getCollectionID();
			}
			// The admin right's sources list is passed on, and the constructor also copies the
			// right's implicit-grant and inherited flags.
			newRight = new EffectiveRight(right, description, category, collection, right.getSources(), m_pluginMgr, m_loadListener);
			newRight.setContainerInfo(m_objID, m_principalID);
			importValue(newRight);
		}
	}

    protected Object createRemovedEntry(Object right)
    {
        return null;
    }


	protected Object getKey(Object right)
	{
		IEffectiveRight effectiveRight = (IEffectiveRight) right;
		// The key combines ID, scope and object type, so one ID can appear once for each scope and
		// type pair.
		return new RightKey(effectiveRight.getID(), effectiveRight.getScope(), effectiveRight.getObjectType());
	}

    protected void update(Object delta)
    {
    	// does nothing.
    }
    
    protected Object makeUnspecifiedRight(IPersistRightID persistID)
	{
		// The placeholder takes its strings from the persisted definition, has empty type and
		// scope, and is marked inherited.
		EffectiveRight unspecifiedRight = new EffectiveRight(persistID.getID(), persistID.getDescriptionID(), persistID.getCategoryID(), persistID.getCollectionID(),
				"", "", true, m_pluginMgr, m_loadListener);
		unspecifiedRight.setContainerInfo(m_objID, m_principalID);
		// Marking it unspecified sets it apart from rights supplied by imports.
		unspecifiedRight.setSpeficied(false);
		return unspecifiedRight;
	}

    /**
     * knownRights for EffectiveRights
     * @param update
     */
    protected IRightID[] getKnownRights(ISecUpdateEvent update)
        throws SDKException
    {
        // This set draws its IDs from the event's known rights, not its known limits.
        return update.getKnownRights();
    }
}
