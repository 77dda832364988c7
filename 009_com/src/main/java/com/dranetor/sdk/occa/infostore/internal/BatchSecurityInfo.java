/*
 * Answers right checks for a whole list of info objects at once. Each check first registers every
 * right, kind and object ID with the inherited m_cache inside one batch, committing it on success
 * and rolling it back on any failure. It then asks the inherited m_rights about each object and
 * counts a right as granted only if every object returns 2. All the other ISecurityInfo2 and
 * IPersistRights operations throw UnsupportedOperationException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;
import java.util.List;

/**
 *
 * BatchSecurityInfo is the same as security info but only supports checkRight and
 * checkRights and caches all rights requests for a list of InfoObjects.
 *
 * @see InfoObjects
 *
 */
class BatchSecurityInfo extends AbstractSecurityInfo implements ISecurityInfo2, IPersistRights {

    /**
     * Holds the objects every check covers. It is taken from the InfoObjects at construction and
     * walked in order by both the caching loops and the checking loops.
     */
    private List m_objects;

    public BatchSecurityInfo(InfoObjects objs, ISecuritySession session) {
        super(session);
        m_objects = objs.getList();
    }


    /**
     *
     * Specifies if the current user has been granted the specified right for
     * every InfoObject of the batch.
     *
     */
    public boolean checkRight(int rightID, Object rightKind, boolean useCache) throws SDKException {
        // initializeRights runs before the cache lock is taken.
        initializeRights();

        // Locking on m_cache keeps one caller's batch, cacheRight calls and commit or rollback
        // from interleaving with another caller's.
        synchronized (m_cache) {
      //setup the batch cache
            m_cache.batch(useCache);
            try {
                Iterator iter = m_objects.iterator();
                while (iter.hasNext()) {
                    IInfoObject object = (IInfoObject)iter.next();
                    m_cache.cacheRight(rightID, rightKind, object.getID());
                }
                m_cache.commit();
            } catch (SDKException e) {
                // Rolls back on every failure. Any Throwable that is not an SDKException, Errors
                // included, is wrapped in ExceptionWrapper, so callers only ever see SDKException.
                m_cache.rollback();
                throw e;
            } catch (Throwable e) {
                m_cache.rollback();

        //translate it into an SDKException
                SDKException sdke = new SDKException.ExceptionWrapper(e);

        //and throw it
                throw sdke;
            }
        }

      //run the set of rights
        Iterator iter = m_objects.iterator();
        while (iter.hasNext()) {
            IInfoObject object = (IInfoObject)iter.next();
            // Runs outside the lock. The first object whose result is not 2 returns false and
            // skips the rest, and an empty object list returns true.
            if (m_rights.checkRight(rightID, rightKind, object.getID()) != 2) {
                return false;
            }
        }

      //granted on every object
        return true;
    }

  /**
   *
   * Specifies for each of the specified rights if the current user has been
   * granted it for every InfoObject of the batch.
   *
   */
    public boolean[] checkRights(int[] rights, Object[] kinds, boolean useCache) throws SDKException {

      //check the parameters
        if ((rights == null) || (rights.length == 0) || (kinds == null) || (rights.length != kinds.length)) {
            // Requires both arrays to be non-null, rights to be non-empty, and the two arrays to
            // have equal length, because kinds[j] is paired with rights[j].
            throw new SDKException.InvalidArg();
        }

        boolean[] granted = new boolean[rights.length];
        initializeRights();

        synchronized (m_cache) {
        m_cache.batch(useCache);
        try {
            // Every right-object pair goes into a single batch with one commit. For example, 2
            // rights and 3 objects give 6 cacheRight calls.
            for (int j = 0; j < rights.length; ++j) {
                Iterator iter = m_objects.iterator();
                while (iter.hasNext()) {
                    IInfoObject object = (IInfoObject)iter.next();
                    m_cache.cacheRight(rights[j], kinds[j], object.getID());
                }
            }
            m_cache.commit();
        } catch (SDKException e) {
            m_cache.rollback();
            throw e;
        } catch (Throwable e) {
            m_cache.rollback();

      //translate it into an SDKException
            SDKException sdke = new SDKException.ExceptionWrapper(e);

      //and throw it
            throw sdke;
        }
        }

        for (int i = 0; i < rights.length; ++i) {
            Iterator iter = m_objects.iterator();
            while (iter.hasNext()) {
                IInfoObject object = (IInfoObject)iter.next();
                // Each entry stops at the first object that does not return 2. With no objects the
                // inner loop never runs and every entry stays false.
                granted[i] = (m_rights.checkRight(rights[i], kinds[i], object.getID()) == 2);
                if (!granted[i]) {
                    break;
                }
            }
        }

        return granted;
    }

    public boolean checkRight(int rightID, Object rightKind, int principalID, boolean useCache) throws SDKException {
        // Checks for a specific principal are not supported in batch mode, and neither is any
        // operation below this one.
        throw new UnsupportedOperationException();
    }

    public boolean[] checkRights(int[] rights, Object[] kinds, int principalID, boolean useCache) throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IRightID[] getKnownRights() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IRightID[] getKnownLimits() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IRoleID[] getKnownRoles() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IEffectivePrincipals getEffectivePrincipals() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IEffectivePrincipal getAnyPrincipal(int PrincipalID) throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IExplicitPrincipals getExplicitPrincipals() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public IPluginBasedRightIDs getKnownRightsByPlugin() throws SDKException {
        throw new UnsupportedOperationException();
    }

    public void saveRights(IRightsAdmin dest) throws SDKException {
        throw new UnsupportedOperationException();
    }

    public void saveRights2(ISecRightsAdmin dest) throws SDKException {
        throw new UnsupportedOperationException();
    }
}
