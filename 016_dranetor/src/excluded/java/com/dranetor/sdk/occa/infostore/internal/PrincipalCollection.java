package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the principals (users/groups) that have security on an object.
 *
 */
class PrincipalCollection implements IObjectPrincipals {

	//####  STATIC VARIABLES
	/** Number of principals whose rights are preloaded per batch. */
	private final static int BATCH_SIZE = 100;

	//####  MEMBER VARIABLES
	/** Stores the collection of principals by user/group id. */
	private Map principals;
	/**
	 * Principals passed to remove or RightIterator.remove, kept so their cleared rights are still
	 * saved.
	 */
	private Map removedPrincipals;
	
	//####  CONSTRUCTORS
	public PrincipalCollection() {
		principals = new HashMap();
		removedPrincipals = new HashMap();
	}

	//####  INSTANCE METHODS

	/**
	 * @see IObjectPrincipals#add(int)
	 */
	public IObjectPrincipal add(int principalId) {
		// An existing id returns the existing entry unchanged. A new entry first gets the SCHEDULE
		// role and is then switched to inherited, which clears the rights the role put in and
		// detects the role from the empty inherited set.
		Integer k = new Integer(principalId);
		ObjectPrincipal principal = (ObjectPrincipal) principals.get(k);
		if (principal == null) {
			principal = new ObjectPrincipal(principalId, "");
			principals.put(new Integer(principalId), principal);
			principal.setRole(IRole.SCHEDULE);
			principal.setInherited(true);
		}
		return principal;
	}
	
	/**
	 * @see IObjectPrincipals#get(int)
	 */
	public IObjectPrincipal get(int principalId) {
		return (IObjectPrincipal) principals.get(new Integer(principalId));
	}

	/**
	 * @see IObjectPrincipals#iterator()
	 */
	public Iterator iterator() {
		return principals.values().iterator();
	}
	
	/**
	 * @see IObjectPrincipals#remove(int)
	 */
	public void remove(int id) {
		// The id must already be present, otherwise p is null and clearRights throws
		// NullPointerException. Its rights and limits are cleared so that saveRights writes the
		// cleared values.
		Integer k = new Integer(id);
		ObjectPrincipal p = (ObjectPrincipal) principals.remove(k);
		p.clearRights();
		removedPrincipals.put(k, p);
	}
	
	/**
	 * @see IObjectPrincipals#size()
	 */
	public int size() {
		return principals.size();
	}

	/**
	 * @see IObjectPrincipals#toString()
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append('(');
		for (Iterator i = principals.values().iterator(); i.hasNext(); ) {
			ObjectPrincipal principal = (ObjectPrincipal)i.next();
			buff.append(principal.toString());
		}
		buff.append(')');
		
		return buff.toString();
	}

	/**
	 * Replaces any principal with the same id. Unlike add, no role or inheritance is set.
	 */
	ObjectPrincipal createPrincipal(int principalId, String name) {
		
		ObjectPrincipal principal = new ObjectPrincipal(principalId, name);
		principals.put(new Integer(principalId), principal);
		return principal;
	}

	/**
	 * Preloads the principals by caching all of their security and loading
	 * them into the principal objects themselves.  Then iterate over the list
	 * and commit the rights to the cache.
	 */
	void preloadPrincipals(ICacheControllerAdmin cacheController, int objId, String objType) throws SDKException {

		ArrayHolder prinHolder = new ArrayHolder();
		
		/* Cache the principals and get the array of principals to set in. */		
		cacheController.cachePrincipals("#"+objId, objType);
		((IRightsAdmin)cacheController).getPrincipals("#"+objId, objType, prinHolder);
		IPrincipal[] prins = (IPrincipal[]) ((com.dranetor.celib.holder.ArrayHolder)prinHolder).get();

		/* Now, for each principal returned we create the internal representation
		 * of them.
		 */
		for (int i = 0; i < prins.length; i++) {
			IPrincipal prin = prins[i];

			// The first character of each principal id is dropped before parsing, and a
			// non-numeric remainder throws NumberFormatException.
			createPrincipal(Integer.parseInt(prin.getID().substring(1)), prin.getName());
		}

		// Rounds up, so 250 principals give batches of 100, 100 and 50, and zero principals give
		// no batch.
		int batches = principals.size() / BATCH_SIZE;
		if (principals.size() % BATCH_SIZE != 0) {
			batches++;
		}
		
		/* Now we iterate over the entire set of accounts.  This is done by
		 * batching them BATCH_SIZE at a time and committing each batch to
		 * the system.
		 */
		int numLoaded = 0;
		Iterator iterator = principals.values().iterator();
		for (int i = 0; i < batches; i++) {
			// Each batch's preloads are committed before the next batch starts.
			cacheController.batch();
			// numLoaded carries across batches, so each batch stops at the next multiple of
			// BATCH_SIZE.
			while (iterator.hasNext() && numLoaded < ((i + 1) * BATCH_SIZE)) {
				ObjectPrincipal prin = (ObjectPrincipal) iterator.next();
				prin.preloadRights(cacheController, objId, objType);
				numLoaded++;
			}
			cacheController.commit();
		}		
	}

	/**
	 * Loads the rights of every principal from the system.
	 */
	void loadRights(IRightsAdmin admin, int objId, String objType) throws SDKException {
	
		for (Iterator i = principals.values().iterator(); i.hasNext(); ) {
			ObjectPrincipal prin = (ObjectPrincipal) i.next();
			prin.loadRights(admin, objId, objType);
		}
	}
	
	void saveRights(IRightsAdmin admin, int objId, String objType) throws SDKException {
		// Removed principals are written, with their cleared rights, before the current ones.
		for (Iterator i = removedPrincipals.values().iterator(); i.hasNext(); ) {
			ObjectPrincipal prin = (ObjectPrincipal) i.next();
			prin.saveRights(admin, objId, objType);
		}
		
		for (Iterator i = principals.values().iterator(); i.hasNext(); ) {
			ObjectPrincipal prin = (ObjectPrincipal) i.next();
			prin.saveRights(admin, objId, objType);
		}
	}

	/**
	 * Iterator over the values of the principal map that records removed
	 * entries.
	 *
	 */
	class RightIterator implements Iterator {
		
		Iterator iterator;
		AbstractRight current;
		
		public RightIterator() {
			iterator = principals.values().iterator();
		}

        @Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

        @Override
		public Object next() {
			current = (AbstractRight) iterator.next();
			return current;
		}

        @Override
		public void remove() {
			iterator.remove();
			int id = current.getID();
			removedPrincipals.put(new Integer(id), current);
		}
	}
}
