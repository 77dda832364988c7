/*
 * Holds the limits set directly on one object for one principal, the ones a user can add, remove
 * or change, keyed by right ID, scope and applicable object type. get, iterator and size force the
 * level-1 delayed load through the event listener before they answer. add marks new entries dirty
 * and remove hands a RemovedRight2 record to the base class. Imports skip dirty local entries,
 * while update deltas are merged into matching entries or create new ones. serializeHelper writes
 * each current entry out as its own property bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;

import java.util.Iterator;

/**
 * Class that represents the set of limits that are editable by the user.
 *
 *
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
class ExplicitLimits extends AbstractSecuritySet implements IExplicitLimits
{
	
	private static final ILogger m_log = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.ExplicitLimits");

    public ExplicitLimits()
    {
    }

    public ExplicitLimits(
        ISecuritySession sess,
        IRightID[] rightIDs,
        int objID,
        int principalID,
        ISecEventListener loadListener)
    {
        super(sess, rightIDs, objID, principalID, loadListener);
    }

    /**
     * @param key must be a valid scope ("" or a plugin ID)
     */
    public IExplicitLimit get(RightDescriptor key)
    {
		try
		{
			//	validate and sync inputs
			String realScope = SecurityValidator.validateScope(key.scope);
			// The ID and applicable object type are normalized along with the scope, so the lookup
			// key matches the one getKey builds from stored limits.
			int realRightID = getRealRightID(key.id, key.kind, false);
			String realKind = getRealProgID(key.applicableObjectType);
			
			// The delayed load is forced before the lookup, as iterator and size also do.
			AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
			
			return (IExplicitLimit)getValue(new RightKey(realRightID, realScope, realKind));
		}
		catch (SDKException e)
		{
			// Errors are logged only at debug level and become null, and add treats a null from
			// here as an absent limit.
			if (m_log.isDebugEnabled())
			{
				m_log.debug("ExplicitLimits.get - error getting the limit("+
                	key.id+","+
                	key.kind+")", e);
			}
			return null;		
		}
    }


	/**
	 * Add a limit to the explict set if it is not already
	 * in the set.
	 */
	public IExplicitLimit add(RightDescriptor key)
		throws SDKException
	{
		//	validate and sync inputs
		String realScope = SecurityValidator.validateScope(key.scope);
		
		// get repeats the normalization on its own; the real ID and kind are computed again here
		// to build a new limit.
		IExplicitLimit right = get(key);
		int realRightID = getRealRightID(key.id, key.kind, false);
		String realKind = getRealProgID(key.applicableObjectType);
		if (right == null)
		{
			ExplicitLimit newRight;
			IRightID rightID = findRightByID(realRightID);
			String description = "";
			String category = "";
			int collection = 0;
			// A missing persisted definition leaves description and category empty and collection
			// 0.
			if (rightID != null)
			{
				IPersistRightID persistID = (IPersistRightID)rightID;
				description = persistID.getDescriptionID();
				category = persistID.getCategoryID();
				collection = persistID.getCollectionID();
			}
			newRight =
				new ExplicitLimit(
					realRightID,
					description,
					category,
					collection,
					realKind,
					realScope,
					m_pluginMgr,
					m_loadListener);
			newRight.setContainerInfo(m_objID, m_principalID);
			// Marking the new limit dirty keeps later imports under the same key from replacing
			// it, since the import methods skip dirty entries.
			newRight.m_dirty = true;
			addValue(newRight);
			return newRight;
		}
		// An existing limit is returned unchanged, so adding the same descriptor twice yields one
		// entry.
		return right;
	}
	
	public void remove(RightDescriptor key)
		throws SDKException
	{
		//	validate and sync inputs
		String realScope = SecurityValidator.validateScope(key.scope);
		
		int realRightID = getRealRightID(key.id, key.kind, false);
		String realKind = getRealProgID(key.applicableObjectType);
		// The removal record carries the same ID, kind and scope as the key it is passed with.
		removeValue(new RightKey(realRightID, realScope, realKind), 
			new RemovedRight2(realRightID, realKind, realScope), false);
	}
	
    public java.util.Iterator iterator()
    {
		// Iteration forces the delayed load first, as size does below.
		AbstractSecEventListener.ensureDelayedLoad(1,m_loadListener);
		return super.iterator();
    }

	
    public int size()
    {
		AbstractSecEventListener.ensureDelayedLoad(1,m_loadListener);
		return super.size();
    }

    protected Object createRemovedEntry(Object right)
    {
    	ExplicitLimit limit = (ExplicitLimit)right;
        // The removal record copies the limit's ID, object type and scope, the same fields that
        // make up its key.
        return new RemovedRight2(
        	limit.getID(), 
        	limit.getObjectType(),
        	limit.getScope()
        );
    }
    
	protected Object getKey(Object right)
	{
		IExplicitLimit limit = (IExplicitLimit) right;
		return new RightKey(limit.getID(), limit.getScope(), limit.getObjectType());
	}
	
    protected void update(Object delta)
    {
        // A delta is merged into the limit found under its descriptor, whether or not that limit
        // is dirty.
        ExplicitLimit deltaLimit = (ExplicitLimit)delta;
        int id = deltaLimit.getID();
        ExplicitLimit limit =
            (ExplicitLimit)get(deltaLimit.getLimitDescriptor());

        if (limit == null)
        {
            // When no limit matches, a new one is built with the persisted strings, empty kind and
            // scope, filled from the delta, and added.
            IRightID rightID = findRightByID(id);
            String description = "";
            String category = "";
            int collection = 0;
            if (rightID != null)
            {
                IPersistRightID persistID = (IPersistRightID)rightID;
                description = persistID.getDescriptionID();
                category = persistID.getCategoryID();
                collection = persistID.getCollectionID();
            }
            ExplicitLimit newLimit =
                new ExplicitLimit(
                    id,
                    description,
                    category,
                    collection,
                    "",
                    "",
                    m_pluginMgr,
                    m_loadListener);
            newLimit.setContainerInfo(m_objID, m_principalID);
            // The new limit takes its values from the delta before it enters the set.
            newLimit.update(deltaLimit);
            addValue(newLimit);
        }
        else
        {
            limit.update(deltaLimit);
        }
    }
    /**
     * It it adds entries regardless of whether or not they are valid.
     * @param explicitLimit
     */
    public IExplicitLimit importHiddenLimit(IExplicitLimit explicitLimit)
    {
        // The copy gets null description and category and collection 0, whether or not the ID is
        // known, and its container info is set only after it is imported.
        ExplicitLimit newLimit =
            new ExplicitLimit(
                explicitLimit,
                null,
                null,
                0,
                m_pluginMgr,
                m_loadListener);
        importValue(newLimit);
        newLimit.setContainerInfo(m_objID, m_principalID);
        return newLimit;
    }

    /**
     * Import a limit value. If a corresponding limit id exists, a dirty
     * local limit is not overwritten; otherwise the limit is imported
     * as a hidden limit.
     *
     * @param xmlRight
     * @custom.olaplayerprivate
     */
    void importExplicitLimit(IExplicitLimit xmlRight)
    {
        IPersistRightID limitID =
            (IPersistRightID)findRightByID(xmlRight.getID());
        // A limit whose ID has a persisted definition is copied with that definition's strings
        // unless the local entry under the same key is dirty; a limit with an unknown ID becomes a
        // hidden limit and then has the source value set on it.
        if (limitID != null)
        {
            AbstractRight2 ar = (AbstractRight2)getValue(getKey(xmlRight));
            if (ar == null || !ar.isDirty())
            {
                AbstractRight2 rightCP =
                    new ExplicitLimit(
                        xmlRight,
                        limitID.getDescriptionID(),
                        limitID.getCategoryID(),
                        limitID.getCollectionID(),
                        m_pluginMgr,
                        m_loadListener);
                rightCP.setContainerInfo(m_objID, m_principalID);
                importValue(rightCP);
            }
        }
        else
        {
            IExplicitLimit explicitLimit = importHiddenLimit(xmlRight);
            explicitLimit.setValue(xmlRight.getValue());
        }
    }
	/**
	 * Create and add an explict limit from an iterated limit.
	 *
	 * @param limit
	 */
	void importLimit(IExplicitLimit limit) {
		// Unlike importExplicitLimit, a limit with an unknown ID is dropped here rather than kept
		// as hidden.
		IPersistRightID persistID = (IPersistRightID) findRightByID(limit.getID());
		if (null != persistID) {
			AbstractRight2 ar = (AbstractRight2)getValue(getKey(limit));
			if (ar == null || (!ar.isDirty()))
			{
				AbstractRight2 rightCP = new ExplicitLimit(limit, persistID.getDescriptionID(), persistID.getCategoryID(), persistID.getCollectionID(), m_pluginMgr, m_loadListener);
				rightCP.setContainerInfo(m_objID, m_principalID);
				importValue(rightCP);
			}
		}
	}

    public void serializeHelper(PropertyArrayHelper arrayhelper)
    {
        // Iterating forces the delayed load, so every loaded limit is written; each limit gets a
        // new bag added with a null name and writes itself into it.
        Iterator itr = iterator();
        while(itr.hasNext())
        {
            ExplicitLimit limit = (ExplicitLimit)itr.next();
            PropertyBag bag = arrayhelper.add(null, Property.BAG).getPropertyBag();            
            limit.serializeHelper(bag);
        }
    }
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet#getKnownRights(com.dranetor.sdk.occa.infostore.internal.ISecUpdateEvent)
     */
    protected IRightID[] getKnownRights(ISecUpdateEvent update)
        throws SDKException
    {
        // This set draws its IDs from the event's known limits, as the effective limits do.
        return update.getKnownLimits();
    }
}
