/*
 * Checks rights over a group of info objects. A right counts as held only when it is granted on
 * every object. Each check queues one cached query per right and object key in an m_cache batch,
 * commits the batch, and only then reads the results from m_rights, where the value 2 means
 * granted. The principal, known-right, known-limit and save operations throw
 * UnsupportedOperationException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

/**
 * Security information over a collection of info objects that only supports
 * checking rights.
 *
 */
class ObjectSecurityInfo2 extends AbstractSecurityInfo implements ISecurityInfo, IPersistRights {

	//####  MEMBER VARIABLES
	private IInfoObjects infoObjects;

	//####  CONSTRUCTORS
	public ObjectSecurityInfo2(IInfoObjects infoObjects, ISecuritySession session) {
		super(session);
		this.infoObjects = infoObjects;
	}

	//####  INTERFACE METHODS

	public boolean checkRight(int id) throws SDKException {
		initializeRights();
		
		m_cache.batch(false);
		
		// Uses one "#" plus id key per object, so the same keys serve both the caching pass and
		// the reading pass.
		String[] keys = getObjectKeys();
		for (int i = 0; i < keys.length; i++) {
			m_cache.cacheBool(id, keys[i], "");
		}
		
		// Nothing is read from m_rights until the queued queries have been committed.
		m_cache.commit();
		
		// Stops at the first object whose result is not 2. If there are no objects, the loop never
		// runs and the method returns true.
		for (int i = 0; i < keys.length; i++) {
			// 2 means granted
			if (m_rights.checkBool(id, keys[i], "") != 2) {
				return false;
			}
		}
		return true;
	}

	public boolean[] checkRights(int[] ids, boolean all) throws SDKException {
		// A null or empty id array is rejected before any cache work is done.
		if (ids == null || ids.length == 0) {
			throw new SDKException.InvalidArg();
		}

		boolean[] ret = new boolean[ids.length];

		initializeRights();

		m_cache.batch(all);

		String[] keys = getObjectKeys();
		for (int i = 0; i < ids.length; i++) {
			// Queues ids.length times keys.length queries; for example, 3 rights over 2 objects
			// queue 6.
			for (int j = 0; j < keys.length; j++) {
				m_cache.cacheBool(ids[i], keys[j], "");
			}
		}

		m_cache.commit();

		for (int i = 0; i < ids.length; i++) {
			for (int j = 0; j < keys.length; j++) {
				// ret[i] ends up true only if the right is granted on every key, because the inner
				// loop stops at the first key that is not granted. If there are no objects, the
				// inner loop never runs and ret[i] stays false, unlike checkRight, which returns
				// true in that case.
				ret[i] = m_rights.checkBool(ids[i], keys[j], "") == 2;
				if (!ret[i]) {
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * @throws UnsupportedOperationException
	 * @see ISecurityInfo#getObjectPrincipals()
	 */
	public IObjectPrincipals getObjectPrincipals() throws SDKException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * @throws UnsupportedOperationException
	 * @see ISecurityInfo#getAnyPrincipal(int)
	 */
	public IObjectPrincipal getAnyPrincipal(int principalID) throws SDKException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * @throws UnsupportedOperationException
	 * @see ISecurityInfo#getKnownRights()
	 */
	public IRightID[] getKnownRights() throws SDKException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws UnsupportedOperationException
	 * @see ISecurityInfo#getKnownLimits()
	 */
	public IRightID[] getKnownLimits() throws SDKException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws UnsupportedOperationException
	 */
	public void saveRights(IRightsAdmin admin) throws SDKException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the array of object keys, one "#" plus id key for each
	 * info object.
	 * 
	 */
	private String[] getObjectKeys() {
		String[] keys = new String[infoObjects.size()];
		int j = 0;
		for (Iterator i = infoObjects.iterator(); i.hasNext(); ) {
			IInfoObject obj = (IInfoObject)i.next();
			// Null entries in the collection get no key.
			if (obj != null) {
				StringBuffer buff = new StringBuffer();
				buff.append("#");
				// For example, an object with id 42 gives the key "#42".
				buff.append(obj.getID());
				keys[j++] = buff.toString();
			}
		}
		return keys;
	}
}
