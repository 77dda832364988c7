package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Principals of one object, keyed by Integer ID. Removed principals are kept in a separate map so
 * that their cleared rights are still saved.
 */
class ObjectPrincipalSet implements IObjectPrincipals
{
	private Map principalsById;
	private Map removedPrincipals;
	private IRightID[] rightIds;
	private IRightID[] limitIds;
	private HashMap roleRights;

	/**
	 * preloadPrincipals caches principals in groups of this many.
	 */
	private static final int BATCH_SIZE = 100;


	public ObjectPrincipalSet(IRightID[] rightIds, IRightID[] limitIds, HashMap roleRights)
	{
		principalsById = new HashMap();
		removedPrincipals = new HashMap();
		this.rightIds = rightIds;
		this.limitIds = limitIds;
		this.roleRights = roleRights;
	}

	//
	// IObjectPrincipals impl
	//

	public IObjectPrincipal add(int princid)
    {

		Integer key = new Integer(princid);


		ObjectPrincipalImpl o = (ObjectPrincipalImpl) principalsById.get(key);

		// A new principal gets an empty name and both flags cleared. The setInherited(false) call
		// changes nothing because inherited already starts false. An existing principal is
		// returned unchanged.
		if (o == null)
		{
			o = new ObjectPrincipalImpl(princid, "", this.rightIds, this.limitIds, this.roleRights);
			principalsById.put(new Integer(princid), o);
			o.setInherited(false);
            o.setAdvancedInheritGroups(false);
            o.setAdvancedInheritFolders(false);
        }

		return (o);
	}

	public IObjectPrincipal get(int princid)
	{
		return ((IObjectPrincipal) principalsById.get(new Integer(princid)));
	}

	public Iterator iterator()
	{
		return (new PrincipalIterator());
	}

	public void remove(int princid)
	{
		Integer key = new Integer(princid);


		ObjectPrincipalImpl o = (ObjectPrincipalImpl) principalsById.get(key);



        // princid must be present. The principal is cleared and recorded so that saveRights writes
        // its cleared state.
        o.reset();
		removedPrincipals.put(key, o);
		principalsById.remove(key);
	}

	public int size()
	{
		return (principalsById.size());
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append('(');

        for (Iterator it = principalsById.values().iterator(); it.hasNext();)
        {
            ObjectPrincipalImpl o = (ObjectPrincipalImpl) it.next();
			sb.append(o.toString());
		}

		sb.append(')');

		return (sb.toString());
	}

	//
	// END IObjectPrincipals impl
	//

	IObjectPrincipal addPrincipal(int id, String name)
	{
		// Replaces any principal already stored under the same ID.
		ObjectPrincipalImpl p = new ObjectPrincipalImpl(id, name, this.rightIds, this.limitIds, this.roleRights);
		principalsById.put(new Integer(id), p);

		return (p);
	}

    void preloadPrincipals(ICacheControllerAdmin admin, int objectID, String entityType) throws SDKException
    {
        //First we cache all of the principals
        ArrayHolder principalArrayHolder = new ArrayHolder();
        admin.cachePrincipals("#"+objectID,entityType);
        ((IRightsAdmin)admin).getPrincipals("#"+objectID,entityType,principalArrayHolder);
        IPrincipal[] p = (IPrincipal[])principalArrayHolder.get();
        for (int i = 0; i < p.length; ++i)
        {
            IPrincipal currentPrincipal = p[i];
            // The first character of each principal ID is dropped and the rest is parsed as an
            // int; a non-numeric rest throws NumberFormatException.
            this.addPrincipal(Integer.parseInt(currentPrincipal.getID().substring(1)),currentPrincipal.getName());
        }

        //Now create the appropriate number of batches
        int count = this.principalsById.size()/BATCH_SIZE;
        int remainder = this.principalsById.size()%BATCH_SIZE;
        if (remainder != 0)
        {
            ++count;
        }

        int totalIndex = 0;

        Iterator it = principalsById.values().iterator();
        for (int i = 0; i < count; ++i)
        {
            admin.batch();
            // totalIndex runs across all batches, so batch i stops after (i+1)*100 principals in
            // total.
            while((it.hasNext())&&(totalIndex<(i+1)*BATCH_SIZE))
            {

                ObjectPrincipalImpl opi = (ObjectPrincipalImpl)it.next();
                opi.preloadRights(admin, objectID, entityType);
                ++totalIndex;
            }//end while
            admin.commit();
        }//end for
    }

    void loadRights(IRightsAdmin admin, int objectID, String entityType) throws SDKException
	{
		Iterator it = principalsById.values().iterator();
		while (it.hasNext())
		{
			ObjectPrincipalImpl o = (ObjectPrincipalImpl) it.next();
			o.loadRights(admin, objectID, entityType);
		}
	}

	void saveRights(IRightsAdmin admin, int objectID, String entityType) throws SDKException
	{
		// Removed principals are saved before the current ones.
		Iterator it = removedPrincipals.values().iterator();
		while (it.hasNext())
		{
			ObjectPrincipalImpl o =(ObjectPrincipalImpl) it.next();
			o.saveRights(admin, objectID, entityType);
		}

		it = principalsById.values().iterator();
		while (it.hasNext())
		{
			ObjectPrincipalImpl	o = (ObjectPrincipalImpl) it.next();
			o.saveRights(admin, objectID, entityType);
		}
	}//end saveRights()

    /**
     * Iterator over the principals of this set.  Elements removed through it
     * are recorded as removed principals.
     */
    class PrincipalIterator implements Iterator
    {
        Iterator source;
        ObjectPrincipalImpl current;

        /**
         * The constructor gets the iterator over the principals;
         * current is null until next() is called.
         */
        public PrincipalIterator()
        {
            source = principalsById.values().iterator();
            current = null;
        }

        /**
         * hasNext() returns true when the object has not reached the end of the
         * collection and false if the end of the collection has been reached.
         *
         * @return boolean - true if the end of iteration has not been reached.
         */
        public boolean hasNext()
        {
            return source.hasNext();
        }

        /**
         * next gets the next element in the collection and saves it as the
         * current object of iteration.
         *
         * @return Object - the object contained in the next element.
         */
        public Object next()
        {
            current = (ObjectPrincipalImpl)source.next();
            return current;
        }

        /**
         * remove() eliminates the element last returned by next() from the
         * collection
         */
        public void remove()
        {
            // Valid only after next(); the element is recorded under its own ID as removed.
            source.remove();
            current.reset();
            int id = current.getID();
            removedPrincipals.put(new Integer(id), current);
        }
    }

}//end class
