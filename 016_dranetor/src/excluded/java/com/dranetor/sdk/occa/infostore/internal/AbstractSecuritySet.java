/*
 * Tracks a set of rights for one object as two maps keyed by right id: live AbstractRight entries,
 * and RemovedRight markers for ids taken out. Adding an id clears its marker and removing one
 * records a marker. At save time each marker issues a remove through IRightsAdmin and each live
 * right saves itself. loadRights and preloadRights pass the object's ids and prog id to every live
 * right. The iterator's remove records markers the same way removeValue does.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// A set of rights by Id, remembering removed rights until they are saved
abstract class AbstractSecuritySet
{
    private Map rightsById; // AbstractRights by Id
    private Map removedRights; // RemovedRights by Id.
    /**
     * Counts rights that reported existing during loadRights. It grows on each load call and is
     * not reset in this class.
     */
    private int existingCount = 0;

    public AbstractSecuritySet()
    {
        removedRights = new HashMap();
        rightsById = new HashMap();
    }

    /**
     * Returns a string representation of this set
     * as a list of RightId tags
     */
    public String toString()
    {
        // Each right is followed by a space inside the parentheses, so two rights give "(a b )"
        // and an empty set gives "()". The order follows the HashMap and is unspecified.
        StringBuffer buffer = new StringBuffer();
        buffer.append('(');

        for (Iterator it = iterator(); it.hasNext();)
        {
            RightIdImpl r = (RightIdImpl) it.next();
            buffer.append(r);
            buffer.append(' ');
        }
        buffer.append(')');
        return buffer.toString();
    }

    void addValue(AbstractRight r)
    {
        Integer id = new Integer(r.getID());
        rightsById.put(id, r);
        // Re-adding an id that was removed cancels its pending removal, so save will not delete
        // that right.
        removedRights.remove(id);
    }

    int existing()
    {
        return existingCount;
    }

    public boolean isPendingRemoval()
    {
        return !removedRights.isEmpty();
    }

    AbstractRight getValue(int id)
    {
        Object right = rightsById.get(new Integer(id));

        // A RemovedRight stored through addValue is treated as absent, so callers only ever get
        // null or a live right.
        if (right instanceof RemovedRight)
            right = null;

        return (AbstractRight) right;
    }

    /**
     * Returns an iterator over the rights in this set.
     */
    Iterator iterator()
    {
        return new SecuritySetIterator();
    }

    void loadRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID, int permissions)
            throws SDKException
    {
        AbstractRight right;
        for (Iterator rights = rightsById.values().iterator(); rights.hasNext();)
        {
            right = (AbstractRight) rights.next();
            right.loadRights(rightsAdmin, id, parentId, progID, permissions);
            // Checked after loadRights, so the count reflects the state that the load left.
            if (right.isExisting())
                existingCount++;
        }
    }

    void preloadRights(ICacheControllerAdmin cacheAdmin, int id, int parentId, String progID) throws SDKException
    {
        AbstractRight right;
        for (Iterator rights = rightsById.values().iterator(); rights.hasNext();)
        {
            right = (AbstractRight) rights.next();
            right.preloadRights(cacheAdmin, id, parentId, progID);
        }
    }

    void removeNonExistent()
    {
        // Drops entries without recording a RemovedRight, so the dropped ids produce no remove
        // call at save.
        for (Iterator it = rightsById.values().iterator(); it.hasNext();)
        {
            AbstractRight r = (AbstractRight) it.next();
            if (!r.isExisting())
                it.remove();
        }
    }

    void removeAllValues()
    {
        for (Iterator i = rightsById.values().iterator(); i.hasNext();)
        {
            AbstractRight r = (AbstractRight) i.next();
            int id = r.getID();

            i.remove();
            // Each id becomes a marker, so saving afterwards removes every right that was in the
            // set.
            removedRights.put(new Integer(id), new RemovedRight(id));
        }
    }

    void removeValue(int id)
    {
        Integer iid = new Integer(id);
        rightsById.remove(iid);
        removedRights.put(iid, new RemovedRight(id));
    }

    void saveRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID) throws SDKException
    {
        // Markers are saved before live rights. removedRights is left as it is, so a second call
        // issues the removals again.
        for (Iterator it = removedRights.values().iterator(); it.hasNext();)
        {
            AbstractRight r = (AbstractRight) it.next();
            r.saveRights(rightsAdmin, id, parentId, progID);
        }

        for (Iterator it = rightsById.values().iterator(); it.hasNext();)
        {
            AbstractRight r = (AbstractRight) it.next();
            r.saveRights(rightsAdmin, id, parentId, progID);
        }
    }

    int size()
    {
        return rightsById.size();
    }

   

    static class RemovedRight extends AbstractRight
    {
        public RemovedRight(int id)
        {
            super(id);
        }

        void loadRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID, int permissions)
                throws SDKException
        {
        }

        void preloadRights(ICacheControllerAdmin cacheAdmin, int id, int parentId, String progID) throws SDKException
        {
        }

        void saveRights(IRightsAdmin rightsAdmin, int id, int parentId, String progID) throws SDKException
        {
            // rightBits is the id given at construction. The parent and object ids are sent with a
            // '#' prefix, so parent 5 and id 12 become "#5" and "#12".
            rightsAdmin.remove(this.rightBits, "#" + parentId, "#" + id, "");
        }

    }

    class SecuritySetIterator implements Iterator
    {
        Iterator m_internal;
        AbstractRight m_last;

        public SecuritySetIterator()
        {
            m_internal = rightsById.values().iterator();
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

        public void remove()
        {
            // If remove is called before next, m_internal.remove fails as the HashMap iterator
            // contract requires, before m_last is read.
            m_internal.remove();
            int id = m_last.getID();
            removedRights.put(new Integer(id), new RemovedRight(id));
        }
    }
}
