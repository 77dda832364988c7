/*
 * Keeps the security rights of one object and principal, keyed by a subclass-defined key, together
 * with a map of entries deleted since they were seen, so that saving first removes deleted rights
 * and then writes the current ones. Rights enter through addValue or importValue or are loaded in
 * bulk from an admin interface, and removals record a removed entry. A map of known right IDs,
 * refreshed by a type 0 event, lets getView add known rights that have no entry. Serialization
 * carries only dirty entries and removed keys, and initFromSerialization applies such a delta to a
 * live set.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightsFilterCriteria;
import com.dranetor.sdk.occa.infostore.RightsSortCriteria;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply a right's key, the entry recorded on its removal, and how a received right is
 * merged, through getKey, createRemovedEntry and update.
 */
abstract class AbstractSecuritySet implements Externalizable
{

    /**
     * Needed by Externalizable.
     *
     */
   protected AbstractSecuritySet()
    {
    }

    /**
     * With a null session no plugin manager is made; if making it fails the error is only logged,
     * so m_pluginMgr stays null in both cases and is still passed to SecurityValidator later.
     */
    public AbstractSecuritySet(ISecuritySession session,
                               IRightID[] knownRights)
    {
        m_existing = 0;
        m_removed = new HashMap();
        m_values = new HashMap();
        m_session = session;
        if(m_session != null)
        {
            try
            {
                m_pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr()
                                .getOCCAFactory("PluginDistribution").makeOCCA( session.getAPSName(), session);
            } catch(SDKException e)
            {
                if (LOG.isErrorEnabled()) {
                    LOG.error("AbstractSecuritySet - error creating the plugin manager",e);
                }
            }
        }
        setKnownRightsHelper(knownRights);
    }

    public AbstractSecuritySet(ISecuritySession session,
                               IRightID[] knownRights,
                               int objID,
                               int principalID,
                               ISecEventListener eventListener)
    {
        this(session, knownRights);
        m_objID = objID;
        m_principalID = principalID;
        m_loadListener.setParent(eventListener);
        if(knownRights != null)
            m_loadListener.setLoaded(0);
    }

    private void setKnownRightsHelper(IRightID[] knownRights)
    {
        // A fresh map on each call, so setKnownRights replaces rather than merges and null input
        // leaves it empty; duplicate IDs keep the last right, e.g. two rights with ID 3 leave only
        // the second.
        m_knownRights = new HashMap();
        if(knownRights == null)
            return;
        for(int i = 0; i < knownRights.length; i++)
        {
            IRightID right = knownRights[i];
            m_knownRights.put(new Integer(right.getID()), right);
        }

    }

    public void setKnownRights(IRightID[] knownRights)
    {
        setKnownRightsHelper(knownRights);
    }

    /**
     * Returns null for an ID that is not among the known rights.
     */
    protected IRightID findRightByID(int id)
    {
        return (IRightID)m_knownRights.get(new Integer(id));
    }

    protected int getRealRightID(int id, Object kind, boolean isOwner)
        throws SDKException
    {
       return SecurityValidator.getRealRightID(m_pluginMgr, id, kind, isOwner);
    }

    protected String getRealProgID(Object kind)
        throws SDKException
    {
       // Null, the empty string, or "Any" in any letter case map to "Any" without consulting the
       // plugin manager.
       if(kind == null || kind.equals("")|| (kind instanceof String && "Any".equalsIgnoreCase((String)kind)))
           return "Any";
       return SecurityValidator.getRealProgID(m_pluginMgr, kind);
    }

    /**
     * Normalises scope, right ID and applicable object type into a RightKey and looks it up; a
     * validation failure is logged at debug level and yields null, as does an entry that is absent
     * or marked removed.
     */
    protected IRightBase getRight(RightDescriptor right)
    {
        try
        {
            String realScope = SecurityValidator.validateScope(right.scope);
            int realRightID = getRealRightID(right.id, right.kind, right.isOwner);
            String realKind = getRealProgID(right.applicableObjectType);
            return (IRightBase)getValue(new RightKey(realRightID,realScope,realKind));
        } catch(SDKException e)
        {
            if (LOG.isDebugEnabled()) {
               LOG.debug("AbstractSecuritySet.getRight - "+"error getting the right("+right.id+","+right.kind+")",e);
            }
            return null;
        }
    }

    /**
     * Prints each entry followed by a space inside parentheses, e.g. two entries give "(a b )";
     * entries are cast to RightID, so every value must be one.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        for(Iterator iter = iterator(); iter.hasNext();)
        {
            RightID rightID = (RightID)iter.next();
            sb.append(rightID);
            sb.append(' ');
        }

        sb.append(')');
        return sb.toString();
    }

    /**
     * When the filter asks for unspecified rights, a copy of the known rights is made and every ID
     * that has an entry is struck from it, so only known rights without an entry remain to be
     * added through makeUnspecifiedRight. Sorting happens only when sort criteria are given, and
     * the result cannot be modified.
     */
    public List getView(RightsFilterCriteria filterCriteria, RightsSortCriteria sortCriteria)
    {
        List view = new ArrayList();
        HashMap unspecifiedRights = null;
        if( RightsFilterHelper.isFilterUnspecifiedRights(filterCriteria))
            unspecifiedRights = new HashMap(m_knownRights);
        for(Iterator iter = iterator(); iter.hasNext();)
        {
            IRightBase right = (IRightBase)iter.next();
            if(unspecifiedRights != null)
                unspecifiedRights.remove(new Integer(right.getID()));
            if(RightsFilterHelper.match(right, filterCriteria))
                view.add(right);
        }

        if(unspecifiedRights != null)
        {
            for(Iterator iter1 = unspecifiedRights.values().iterator(); iter1.hasNext();)
            {
                IRightID right = (IRightID)iter1.next();
                if(RightsFilterHelper.match(right, filterCriteria))
                {
                    // Known rights must implement IPersistRightID here, or the cast throws
                    // ClassCastException.
                    IPersistRightID persistID = (IPersistRightID)right;
                    view.add(makeUnspecifiedRight(persistID));
                }
            }

        }
        if(sortCriteria != null)
            Collections.sort(view, new SecurityRight2Comparator(sortCriteria));
        return Collections.unmodifiableList(view);
    }

    /**
     * Overridable hook; returning null here puts a null element in the view for each matching
     * unspecified right.
     */
    protected Object makeUnspecifiedRight(IPersistRightID persistID) {
        return null;
    }

    /**
     * Counts into m_existing only when the key had no value before, so replacing an entry leaves
     * the count unchanged; any removal recorded for the key is cancelled.
     */
    Object addValue(Object right)
    {
        Object key = getKey(right);

        if (m_values.put(key, right) == null) {
            m_existing++; 						// Added a new value
        } 

        // if ever removed
        m_removed.remove(key);
        return right;
    }

    // Stores the value and returns the one it replaced
    Object importValue(Object right)
    {
        Object key = getKey(right);
        // Unlike addValue, m_existing is not updated, so imported entries do not add to the
        // existing count.
        right = m_values.put(key, right);
        // if ever removed
        m_removed.remove(key);
        return right;
    }

    int existing()
    {
        return m_existing;
    }

    /**
     * True when any removal is recorded, including those made by removeAllNotSetKnownValues for
     * rights that never had an entry.
     */
    public boolean isPendingRemoval()
    {
        return !m_removed.isEmpty();
    }

	/**
	 * Return entry from the set.
	 * If it is marked as removed, return null.
	 */
    RightID getValue(Object key)
    {
        RightID value;
        return ((value = (RightID)m_values.get(key)) == null || value.isRemoved())
            ? null
            : value;
    }

    Iterator iterator()
    {
         return new SecuritySetIterator();
    }

	void loadRights(IRightsAdmin rightsAdmin,
						int objectID,
						int principalID,
						String type,
						int aggrMode) throws SDKException
	{
		// Each entry loads its own state, and every entry reporting isExisting afterwards adds one
		// to m_existing, which is added to rather than reset.
		for (Iterator iter = m_values.values().iterator();
			 iter.hasNext();
			) {
			AbstractRight pr = (AbstractRight) iter.next();
			pr.loadRights(rightsAdmin, objectID, principalID, type, aggrMode);
			if (pr.isExisting()) {
				m_existing++;
			}
		}
        
	}

	void preloadRights(ICacheControllerAdmin cacheAdmin,
					       int objectID,
					       int principalID,
					       String type)
          throws SDKException
	{
	   // Only forwards to each entry; unlike loadRights it leaves m_existing unchanged.
	   for (Iterator iter = m_values.values().iterator(); 
			iter.hasNext(); 
		   ) {
				AbstractRight pr = (AbstractRight) iter.next();
				pr.preloadRights(cacheAdmin, objectID, principalID, type);	
		}
	}

	/**
	 * Drops entries that did not exist after loading without recording them as removed, so
	 * saveRights issues no removal for them.
	 */
	void removeNonExistent()
	{
		for (Iterator iter = m_values.values().iterator();
			 iter.hasNext();
		)
		{
			AbstractRight rv = (AbstractRight) iter.next();
			if (!rv.isExisting()) iter.remove();
		}
	}

	/**
	 * Moves every entry into m_removed under its key through createRemovedEntry; m_existing is not
	 * changed.
	 */
	void removeAllValues()
	{
		for (Iterator iter = m_values.values().iterator();
			 iter.hasNext();
		)
		{
			Object rv = iter.next();
			iter.remove();
			m_removed.put(getKey(rv), createRemovedEntry(rv));
		}
	}

    /**
     * Records a RemovedRight for each known right whose ID has no value under an Integer key, so a
     * later save issues a remove for every known right the set does not hold.
     */
    void removeAllNotSetKnownValues()
    {
        for (Iterator iter = m_knownRights.values().iterator(); iter.hasNext();)
        {
            IRightID  securityID = (IRightID)iter.next();
            int id = securityID.getID();
            if(m_values.get(new Integer(id)) == null)
                m_removed.put(new Integer(id), new RemovedRight(id));
        }        
    }

	/**
	 * Removes the right with this id; it is recorded to be unset even when it was not held.
	 */
	void removeValue(int id)
	{
		removeValue(new Integer(id), new RemovedRight(id), false);
	}

	/**
	 * With removeIfExist false a removal is recorded even when the key held nothing; with true it
	 * is recorded only when a value was actually removed.
	 */
	void removeValue(Object key, Object removedEntry, boolean removeIfExist)
	{
		Object removed = m_values.remove(key);
		if (!removeIfExist || (removed != null))
		    m_removed.put(key, removedEntry);
	}



	/**
	 * Writes removals first, then every current entry; all entries must be AbstractRight2, and
	 * each entry's own saveRights does the writing.
	 */
	void saveRights(ISecRightsAdmin rightsAdmin,
					int objectID,
					int principalID) throws SDKException
	{
		 for (Iterator iter = m_removed.values().iterator();
			iter.hasNext(); 
		) {
			AbstractRight2 pr = (AbstractRight2) iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID);
            }
		for (Iterator iter = m_values.values().iterator();
			iter.hasNext(); 
		)	{
            		AbstractRight2 pr = (AbstractRight2) iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID);
		}
		
	}

	/**
	 * Same order as the other saveRights, but every entry must be an AbstractRight and the type
	 * string is passed through.
	 */
	void saveRights(IRightsAdmin rightsAdmin,
					int objectID,
					int principalID,
					String type) throws SDKException
	{
		 for (Iterator iter = m_removed.values().iterator();
			iter.hasNext(); 
		) {
			AbstractRight pr = (AbstractRight) iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID, type);
            }
		for (Iterator iter = m_values.values().iterator();
			iter.hasNext(); 
		)
		{
			AbstractRight pr = (AbstractRight) iter.next();
			pr.saveRights(rightsAdmin, objectID, principalID, type);
		}	
		
	}

	int size()
	{
		return m_values.size();
	}

	/**
	 * Copies map contents only, so entry objects are shared with src; known rights, session and
	 * plugin manager are left as they are.
	 */
	void copy(AbstractSecuritySet src)
	{
		m_existing = src.m_existing;
		m_values.clear();
		m_removed.clear();
		m_values.putAll(src.m_values);
		m_removed.putAll(src.m_removed);
	}

    // The real implementations for the following 3 methods are in the derived class
	protected abstract void update(Object right);
    /**
     * Equal rights must give equal keys, since addValue, removal and the removed map all match on
     * this key.
     */
    protected abstract Object getKey(Object right);
	protected abstract Object createRemovedEntry(Object right);
    /**
     * Returns null here, which the load listener turns into an empty known-rights map.
     */
    protected IRightID[] getKnownRights(ISecUpdateEvent event) throws SDKException {
        return null;
    }

    /**
     * Applies the modified and removed entries of the received security set to this one.
     * 
     * @param deltaSec
     */
    void initFromSerialization(AbstractSecuritySet deltaSec) {
        Map modified = deltaSec.m_values;               
        // Each entry of the delta, which holds only dirty entries after serialization, is passed
        // to update.
        for (Iterator iter = modified.values().iterator(); iter.hasNext();)
        {
            Object next = iter.next();
            update(next);
        }        
        Map removed = deltaSec.m_removed;
        // Only removed keys that still hold a value here are applied, and the recorded entry is
        // built from the local value, since the delta's removed map holds null values.
        for (Iterator iter = removed.keySet().iterator(); iter.hasNext();)
        {
            Object key = iter.next();          
            Object existingItem = m_values.get(key);
            if(existingItem != null)
                removeValue(key, createRemovedEntry(existingItem), false);
        }

    }

    /**
     * Reads the pair written by writeExternal: a map of dirty entries and a set of removed keys,
     * which become keys of m_removed with null values; m_existing and m_knownRights are not
     * restored.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        m_values = (HashMap)in.readObject();
        Set removed = (Set)in.readObject();
        m_removed = new HashMap(removed.size());
        for (Iterator iter = removed.iterator(); iter.hasNext(); m_removed.put(iter.next(), null));
    }

    /**
     * Sends only entries whose isDirty is true, checking both AbstractRight and AbstractRight2,
     * and sends removed entries as keys only, e.g. three entries with one dirty plus one removal
     * write a one-entry map and a one-key set.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        HashMap modified = new HashMap();
        for(Iterator iter = m_values.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            Object right = entry.getValue();
            if(right instanceof AbstractRight)
            {
                if(((AbstractRight)right).isDirty())
                    modified.put(entry.getKey(), right);
            } else
                if(right instanceof AbstractRight2 && ((AbstractRight2)right).isDirty())
                    modified.put(entry.getKey(), right);
        }

        out.writeObject(modified);
        out.writeObject(new HashSet(m_removed.keySet()));
    }

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet");
    private int m_existing;
    private Map m_values; // Security entries normally present
    
    protected Map m_removed;	// Security entries ever seen and then deleted

    protected ISecuritySession m_session;
    protected IPluginMgr m_pluginMgr;
    private Map m_knownRights;
    protected int m_objID;
    protected int m_principalID;
	/**
	 * Ignores null events and any type other than 0.
	 */
	protected AbstractSecEventListener m_loadListener = new AbstractSecEventListener() {
		public void update(ISecUpdateEvent e) throws SDKException
		{
			if (e != null) {
				final int eventId = e.getType();
				// Event type 0 refreshes the known rights
				if (eventId == 0)  
				{
					// A null result leaves the known-rights map empty.
					IRightID[] rights = AbstractSecuritySet.this.getKnownRights(e);
					AbstractSecuritySet.this.setKnownRightsHelper(rights);
				}
			}
		}
	};

	
    /**
     * Wraps the values iterator so that remove also records the removed entry, letting callers
     * delete during iteration and still have the removal saved.
     */
    class SecuritySetIterator implements Iterator
	{

        public SecuritySetIterator()
        {
             m_internal = m_values.values().iterator();
        }

        public boolean hasNext()
        {
            return m_internal.hasNext();
        }

        public Object next()
        {
            m_last = m_internal.next();
            return m_last;
        }

        public void remove()
        {
            m_internal.remove();
            // m_last is the entry from the latest next call; calling remove before next throws
            // from the wrapped iterator before this line runs.
            m_removed.put(getKey(m_last), createRemovedEntry(m_last));
        }
        
        Iterator m_internal;
        Object m_last;

    }

    /**
     * Marks a right to be deleted: it is dirty from construction, reports itself removed so
     * getValue hides it, and its load and preload do nothing.
     */
    static class RemovedRight extends AbstractRight
    {

        public RemovedRight()
        {
        }

        public RemovedRight(int id)
        {
            super(id, "", "", 0);
            m_dirty = true;
        }

        protected boolean isRemoved()
        {
            return true;
        }

		void preloadRights(ICacheControllerAdmin cacheAdmin,
						   int objectID,
						   int principalID,
						   String type) 
		   throws SDKException
		{
			// Nothing to preload for a removed right
			
		}

        void loadRights(IRightsAdmin rightsAdmin,
                        int objectID,
                        int principalID,
                        String type,
                        int aggrMode)
          throws SDKException
        {
            // Nothing to load for a removed right
        }

        void saveRights(IRightsAdmin rightsAdmin,
                        int objectID,
                        int principalID,
						String type)
        throws SDKException
        {
            // Principal and object are passed as their IDs prefixed with '#', e.g. principal 12
            // and object 40 give "#12" and "#40".
            rightsAdmin.remove(m_id, (new StringBuffer()).append("#").append(principalID).toString(), (new StringBuffer()).append("#").append(objectID).toString(), type);
        }
    }

    /**
     * Counterpart of RemovedRight for the ISecRightsAdmin path, keeping object type and scope so
     * the removed right can be described.
     */
    static class RemovedRight2 extends AbstractRight2
    {

        public RemovedRight2()
        {
        }

        public RemovedRight2(int id, String objType, String rightScope)
        {
            super(id, "", "", 0, null, null);
            m_dirty = true;
            m_objType = objType;
            m_rightScope = rightScope;
        }

        protected boolean isRemoved()
        {
            return true;
        }

        void saveRights(ISecRightsAdmin rightsAdmin, int objectID, int principalID)
          throws SDKException
        {
            // The descriptor carries only ID, scope and object type; the admin call takes the
            // principal before the object.
            rightsAdmin.removeRight(new RightDescriptor(m_id, null, false, m_rightScope, m_objType), principalID, objectID);
        }
    }


}
