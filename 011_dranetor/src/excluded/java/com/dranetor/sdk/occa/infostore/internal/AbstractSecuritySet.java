package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Common base for security sets.
 */
abstract class AbstractSecuritySet
{
    protected ISecuritySession m_session;

    /**
     * The add and remove methods here never leave an ID both in rights, which holds values to
     * save, and in removedRights, which holds placeholders to unset.
     */
    private Map rights;
    // table that has IRightID by ID
    private Map rightsByID;
    private Map removedRights = new HashMap();

    /**
     * addValue raises this count for each new ID, and loadRights raises it for each existing
     * right. None of the remove methods lower it.
     */
    private int existingCount = 0;

    public AbstractSecuritySet( ISecuritySession session, IRightID[] rightIDs )
    {
        rights = new HashMap();
        m_session = session;

        // Known rights are fixed at construction. rightIDs must not be null, and for a duplicate
        // ID the last entry wins.
        rightsByID = new HashMap( rightIDs.length );
        for( int i=0; i<rightIDs.length; i++ )
        {
            IRightID rightID = rightIDs[i];
            rightsByID.put( new Integer( rightID.getID() ), rightID );
        }
    }

    /**
     * Returns the known right based on its id.
     *
     * @param id ID of the right to return
     *
     * @return The IRightID if found or null if not found.
     */
    protected IRightID findRightByID( int id )
    {
        return (IRightID)rightsByID.get( new Integer( id ) );
    }

    /**
     * Returns a text representation of this object (for debugging purposes).
     */
    public String toString()
    {
        StringBuffer contents = new StringBuffer();
        contents.append( '(' );
        for( Iterator it = iterator(); it.hasNext(); )
        {
            RightIdentity ri = (RightIdentity)it.next();
            contents.append( ri );
            contents.append( ' ' );
        }
        contents.append( ')' );
        return contents.toString();
    }

    /**
     * Add a right to this set.
     *
     * @param right The right to be set.
     *
     * @return The right that was put into the set. If a right with the same
     *      id already existed in the set, it is replaced by the
     *      <code>right</code> argument.
     */
    AbstractRight addValue( AbstractRight right )
    {
        Integer key = new Integer( right.getID() );

        // Only an ID not already present adds to the count. Replacing a right that has the same ID
        // leaves the count unchanged.
        if (rights.put(key, right) == null) {
            existingCount++;
        }

        // If this right is in the unset list, remove it so that it
        // is not unset.
        removedRights.remove( key );
        return right;
    }

    /**
     * Adds a right into the security set without any impact to the right's
     * dirty flag or to the security set's existing flag count.
     * @param right abstract right to add into security set.
     * @return the previous right of the same ID or null if no such right.
     */
    AbstractRight importValue( AbstractRight right )
    {
        Integer key = new Integer( right.getID() );
        // Replaces any right with the same ID and returns the old one. existingCount is left as it
        // is.
        AbstractRight prev = (AbstractRight)rights.put( key, right );

        // If this right is in the removedRights list, remove it so that it
        // does not get unset.
        removedRights.remove( key );
        return prev;
    }

    int existing()
    {
        return existingCount ;
    }

    public boolean isPendingRemoval()
    {
        return !removedRights.isEmpty();
    }

    AbstractRight getValue( int id )
    {
        AbstractRight right = (AbstractRight)rights.get( new Integer(id) );

        // A RemovedRight placeholder is reported to callers as null.
        if( right instanceof AbstractSecuritySet.RemovedRight )
        {
            right = null;
        }

        return right;
    }

    /**
     * Returns an iterator over the values in the set.
     */
    Iterator iterator()
    {
        // The iterator's remove also records the ID to be unset.
        return new SecuritySetIterator();
    }

    /**
     * Call AbstractRight.loadRights() on each of the rights in this SecuritySet.
     *
     * @param admin The AI to retrieve the rights.
     * @param objType The object type of the entity whose rights are being loaded.
     * @param entityID The ID of the entity whose rights are being loaded.
     * @param objID The ID of the object in which the entity exists.
     * @param siType The specific type of limit to load.
     */
    void loadRights(IRightsAdmin admin,
                    int objType, int entityID, String objID,
                    int siType) throws SDKException
    {
        // Adds to existingCount for every right found to exist, on top of any earlier count.
        // Calling this twice counts those rights twice.
        Iterator rightsIter = rights.values().iterator();
        while (rightsIter.hasNext()) {
            AbstractRight right = (AbstractRight)rightsIter.next();
            right.loadRights(admin, objType, entityID, objID, siType);

            //Update the existingCount for every right that exists.
            if (right.isExisting()) {
                existingCount++;
            }

        }
    }

    /**
     * Builds a list of all of the security settings/limits for the set of known rights;
     *
     * @param admin The AI to retrieve the rights.
     * @param objType The object type of the entity whose rights are being loaded.
     * @param entityID The ID of the entity whose rights are being loaded.
     * @param objID The ID of the object in which the entity exists.
     */
    void preloadRights(ICacheControllerAdmin admin,
         int objType, int entityID, String objID) throws SDKException
    {
        Iterator rightsIter = rights.values().iterator();
        while (rightsIter.hasNext()) {
            AbstractRight right = (AbstractRight)rightsIter.next();
            right.preloadRights(admin, objType, entityID, objID);
        }
    }

    /**
     * Drops rights that do not exist, without recording them to be unset and without changing
     * existingCount.
     */
    void removeNonExistent()
    {
        Iterator iter = rights.values().iterator();
        while (iter.hasNext()) {
            AbstractRight right = (AbstractRight) iter.next();
            if ( !right.isExisting() )
            {
                iter.remove();
            }
        }

    }

    /**
     * Remove all values from this set
     */
    void removeAllValues()
    {
        // Each dropped right becomes a RemovedRight, so saveRights issues a remove for it.
        Iterator iter = rights.values().iterator();
        while (iter.hasNext()) {
            AbstractRight right = (AbstractRight) iter.next();
            Integer rightID = new Integer( right.getID() );

            // remove the value from the Map of rights
            iter.remove();

            // put the right into the map of rights to be unset
            removedRights.put(rightID, new RemovedRight(rightID.intValue()));
        }
    }

    /**
     * Marks every known right that is not set in this set as to be unset.
     * Rights that are not known are kept intact.
     */
    void removeAllNotSetKnownValues()
    {

        // Only IDs given to the constructor are checked. Rights with other IDs and known rights
        // that are already set are left alone.
        Collection ikrs = rightsByID.values();
        for( Iterator it = ikrs.iterator(); it.hasNext(); )
        {
            IRightID ikr = (IRightID)it.next();
            int id = ikr.getID();
            AbstractRight right = (AbstractRight)rights.get( new Integer(id) ) ;
            if (right == null) {
                Integer rightID = new Integer( id );

                // put the right into the map of rights to be unset
                removedRights.put(rightID, new RemovedRight( id ));
            }

        }


    }

    /**
     * Removes a value from this set.
     *
     * @param id The id of the right to be removed.
     */
    void removeValue(int id)
    {
        // The ID is recorded to be unset even when it was not in the set, so saving still issues a
        // remove for it.
        Integer rightID = new Integer( id );

        // remove the value from the Map of rights
        rights.remove( rightID );

        // put the right into the map of rights to be unset
        removedRights.put( rightID, new RemovedRight( id ) );
    }


    /**
     * Call AbstractRights.saveRights() on all of the rights in this SecuritySet.
     *
     * @param admin The AI to retrieve the rights.
     * @param objType The object type of the entity whose rights are being saved.
     * @param entityID The ID of the entity whose rights are being saved.
     * @param objID The ID of the object in which the entity exists.
     */
    void saveRights(IRightsAdmin admin, int objType, int entityID, String objID)
                throws SDKException
    {
        // First iterate through the removed values to unset them.
        Collection toRemove = removedRights.values();
        // Unsets run before saves. Because addValue drops an ID from the unset list, a right that
        // is set again is not removed afterwards.
        for( Iterator it = toRemove.iterator(); it.hasNext(); )
        {
            AbstractRight right = (AbstractRight)it.next();
            right.saveRights( admin, objType, entityID, objID );
        }

        // Next iterate through the set values to save them.
        Collection toSave = rights.values();
        for( Iterator it = toSave.iterator(); it.hasNext(); )
        {
            AbstractRight right = (AbstractRight)it.next();
            right.saveRights( admin, objType, entityID, objID );
        }

    }

    /**
     * Returns the number of values in this set.
     */
    int size()
    {
        return rights.size();
    }

    /**
     * Copies the values of the given security set into this one.
     *
     * Note that the <code>set</code> argument is not removed from any set
     * that may contain it.
     *
     * Note also that the argument is not cloned.
     *
     * @param set The SecuritySet from which to copy values.
     */
    void copy(AbstractSecuritySet set )
    {
        // existingCount is taken over too, so afterwards this set reports the other set's count.
        existingCount = set.existingCount;

        // clear the contents of rights
        this.rights.clear();
        this.removedRights.clear();

        // copy the contents of set.rights to this rights if any
        this.rights.putAll( set.rights );

        // copy the contents of set.removedRights to this one if any
        this.removedRights.putAll( set.removedRights );

    }

    // class for aggregating unset rights - rights that must be unset
    // when rights are saved.
    static class RemovedRight extends AbstractRight
    {
        public RemovedRight( int id )
        {
            super( id, "", "" );
            // A placeholder starts out dirty.
            m_dirty = true;
        }

        /**
         * Loading and preloading do nothing for a placeholder. It acts only when saved.
         */
        void preloadRights(final ICacheControllerAdmin cache,
              final int objType, final int objID, final String parentCUID)
        throws SDKException {}


        void loadRights(final IRightsAdmin rm, final int objType, final int objID,
                                     final String additionalInfo, final int siType) throws SDKException {}

        void saveRights(IRightsAdmin admin, int objectType,
                        int entityID, String additionalInfo) throws SDKException
        {
            // Entity and type are passed with a "#" prefix. For example, entity 42 and type 3 give
            // "#42" and "#3".
            admin.remove( m_rightKey,
                         ("#" + entityID),
                         ("#" + objectType),
                          additionalInfo);
        }
    }

    // SecurityInfoIterator class
    class SecuritySetIterator implements Iterator
    {
        AbstractRight m_last;
        Iterator m_internal;

        public SecuritySetIterator()
        {
            m_internal = rights.values().iterator();
        }

        public boolean hasNext()
        {
            return m_internal.hasNext();
        }

        public Object next()
        {
            m_last = (AbstractRight) m_internal.next();
            return m_last;
        }

        /**
         * Like any Iterator, this is valid only after next(). It also records the removed ID to be
         * unset.
         */
        public void remove()
        {
            m_internal.remove();

            // put the right into the map of rights to be unset
            int rightID = m_last.getID();
            removedRights.put( new Integer( rightID ), new RemovedRight( rightID) );
        }

    }
}
