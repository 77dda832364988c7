package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of IObjectPrincipals for SecurityInfoImpl. At level 1 it
 * holds the principals that have explicit rights on the object; at higher
 * levels it holds the full list of principals of the object, together with
 * their rights.
 */
class ObjectPrincipalsImpl implements IObjectPrincipals
        {

    /**
     * Contains a list of all principals in the IObjectPrincipals. Keys are
     * principal ID, values are ObjectPrincipal objects.
     */
    private Map principalsById = new HashMap();

    /**
     * Contains the ObjectPrincipal objects that were removed by remove or
     * PrincipalIterator.remove. Their rights are saved by saveRights.
     */
    private Map removedPrincipals = new HashMap();

    /**
     * Array of all rights known by this object record.
     */
    private IRightID[] knownRights;

    /**
     * Array of all limits known by this object record.
     */
    private IRightID[] knownLimits;

    /**
     * Map that translates a valid role for the object record into an IRole
     * object representing that role.
     */
    private HashMap roles;

    /**
     * A ISecuritySession to talk to the database with.
     */
    private ISecuritySession session;

    /**
     * The level to which the principals were loaded. Level 1 loads only the
     * principals with explicit rights; higher levels load all principals
     * and their rights.
     */
    private int level;

    /**
     * An ObjectPrincipal.IRightsHelper implementation that asks
     * SecurityInfoImpl to load the rights for a principal.
     */
    private ObjectPrincipal.IRightsHelper rightsLoader;

    /**
     * @return A constant identifying advanced or standard level
     */
    int getLevel() {
        return level;
    }

    /**
     * Sets this object's security level
     * @param level A constant identifying advanced or standard level
     */
    void setLevel(int level) {
        this.level = level;
    }

    /**
     * Constructor for ObjectPrincipals
     * @param knownRights rights that are known by the object record
     * @param knownLimits limits that are known by the object record
     * @param roles valid roles for the object record
     * @param session ISecuritySession to talk to the database with
     * @param level a constant identifying advanced or standard level
     * @param rightsLoader an IRightsHelper to pass to ObjectPrincipal
     */
    public ObjectPrincipalsImpl(
            IRightID[] knownRights,
            IRightID[] knownLimits,
            HashMap roles,
            ISecuritySession session,
            int level,
            ObjectPrincipal.IRightsHelper rightsLoader) {
        // The arrays, role map and loader are kept as given and shared with every ObjectPrincipal
        // made here.
        this.knownRights = knownRights;
        this.knownLimits = knownLimits;
        this.roles = roles;
        this.session = session;
        this.level = level;
        this.rightsLoader = rightsLoader;
    }

    /**
     * See IObjectPrincipals
     */
    public IObjectPrincipal add(int ID) {
        // An ID already in the list returns the existing principal untouched; only a newly created
        // one gets the defaults below.
        Integer key = new Integer(ID);
        // We don't have a progID for this object. Don't worry about it.
        ObjectPrincipal principal =
            (ObjectPrincipal) principalsById.get(key);
        if (principal == null) {
            principal =
                new ObjectPrincipal(
                    ID,
                    "",
                    knownRights,
                    knownLimits,
                    roles,
                    session,
                    rightsLoader,
                    false);
            // The principal is stored before its flags are set, so the map and the caller see the
            // same object with the same settings.
            principalsById.put(new Integer(ID), principal);
            principal.setInherited(false);
            // A newly added principal gets an advanced role.
            principal.setAdvancedInheritGroups(true);
            principal.setAdvancedInheritFolders(true);
            principal.setRole(IRole.ADVANCED);
        }
        return principal;
    }

    /**
     * See IObjectPrincipals
     */
    public IObjectPrincipal get(int ID) {
        return (IObjectPrincipal) principalsById.get(new Integer(ID));
    }

    /**
     * See IObjectPrincipals
     */
    public Iterator iterator() {
        final Iterator delegate = principalsById.entrySet().iterator();
        return new Iterator() {
            private Map.Entry current;
            public boolean hasNext() {
                return delegate.hasNext();
            }
            public Object next() {
                current = (Map.Entry) delegate.next();
                return current.getValue();
            }
            public void remove() {
                delegate.remove();
                ((ObjectPrincipal) current.getValue()).clearRights();
                removedPrincipals.put(current.getKey(), current.getValue());
            }
        };
    }

    /**
     * See IObjectPrincipals
     */
    public void remove(int ID) {
        Integer key = new Integer(ID);
        // ID must be in the list: remove returns null otherwise, and clearRights then throws
        // NullPointerException.
        ObjectPrincipal principal =
            (ObjectPrincipal) principalsById.remove(key);
        // Clear the principal's rights and keep it for saveRights.
        principal.clearRights();
        removedPrincipals.put(key, principal);
    }

    /**
     * See IObjectPrincipals
     */
    public int size() {
        return principalsById.size();
    }

    /**
     * Returns a string representation of this objectPrincipals
     * @return a string representation
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('(');
        Iterator iterator = principalsById.values().iterator();
        while (iterator.hasNext()) {
            buffer.append(iterator.next().toString());
        }
        buffer.append(')');
        return buffer.toString();
    }

    /**
     * Return the ObjectPrincipal with the given ID If none exists, create it.
     * This is used so that we can make sure there is only one ObjectPrincipal
     * per principal, and have only one place where we call the constructor for
     *  ObjectPrincipal
     */
    ObjectPrincipal getOrCreatePrincipal(int ID, String progID) {

        // An existing principal is returned as is; progID is used only when a new one is created.
        ObjectPrincipal principal = (ObjectPrincipal) get(ID);
        if (principal == null) {
            principal =
                new ObjectPrincipal(
                    ID,
                    progID,
                    knownRights,
                    knownLimits,
                    roles,
                    session,
                    rightsLoader,
                    false);
            principalsById.put(new Integer(ID), principal);
        }
        return principal;
    }

    /**
     * Number of principals to process in one cache batch
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Loads the full list of principals of the object and preloads the
     * rights of all principals into the cache, in batches of BATCH_SIZE.
     */
    void loadPrincipals(
        ICacheControllerAdmin cacheAdmin,
        IRightsAdmin rightsAdmin,
        int ID,
        String progID)
        throws SDKException {
        ArrayHolder principalHolder = new ArrayHolder();

        // Get full list of principals
        cacheAdmin.cachePrincipals("#" + ID, progID);
        rightsAdmin.getPrincipals("#" + ID, progID, principalHolder);
        IPrincipal[] principals =
            (IPrincipal[]) principalHolder.get();

        // Principals already in the map, from add or an earlier level-1 load, are kept with their
        // changes rather than replaced.
        for (int i = 0; i < principals.length; i++) {
            IPrincipal principal = principals[i];
            getOrCreatePrincipal(principal.getID(), principal.getName());
        }

        // Rounds up: 250 principals give 2 full batches plus 1 for the last 50, so 3; an empty map
        // gives 0 and no batch or commit call.
        int batches = principalsById.size() / BATCH_SIZE;
        if (principalsById.size() % BATCH_SIZE != 0) {
            batches++;
        }
        int current = 0;
        Iterator iter = principalsById.values().iterator();
        for (int i = 0; i < batches; i++) {
            cacheAdmin.batch();
            // The iterator and current carry over between batches, so each principal is preloaded
            // once; batch 2 of 250 covers 200 to 249.
            while (iter.hasNext() && current < (i + 1) * BATCH_SIZE) {
                ((ObjectPrincipal) iter.next()).preloadRights(
                    cacheAdmin,
                    ID,
                    progID);
                current++;
            }
            cacheAdmin.commit();
        }

    }

    /**
     * Loads only the principals that have explicit rights on the object.
     */
    void loadExplicitPrincipals(
        ICacheControllerAdmin cacheAdmin,
        IRightsAdmin rightsAdmin,
        int ID)
        throws SDKException {
        ArrayHolder principalHolder = new ArrayHolder();
        // The cache request is committed before getExplicitPrincipals reads the principals.
        cacheAdmin.batch();
        cacheAdmin.cacheExplicitPrincipalsAndRights("#" + ID);
        cacheAdmin.commit();
        rightsAdmin.getExplicitPrincipals("#" + ID, principalHolder);
        IPrincipal[] principals =
            (IPrincipal[]) principalHolder.get();

        for (int i = 0; i < principals.length; i++) {
            IPrincipal principal = principals[i];
            // A principal already present is updated in place by loadExplicitRights instead of
            // being replaced.
            getOrCreatePrincipal(principal.getID(), principal.getName()).loadExplicitRights(
                principal);
        }
    }

    /**
     * Loads all rights of all ObjectPrincipals
     */
    void loadRights(IRightsAdmin rightsAdmin, int ID, String progID)
        throws SDKException {
        ObjectPrincipal princ;
        Iterator iter = principalsById.values().iterator();
        while (iter.hasNext()) {
            princ = ((ObjectPrincipal) iter.next());
            princ.loadRights(rightsAdmin, ID, progID);
        }
    }

    /**
     * Saves all rights of all ObjectPrincipals
     */
    void saveRights(IRightsAdmin rightsAdmin, int ID, String progID)
        throws SDKException {
        ObjectPrincipal princ;
        // Removed principals are saved first.
        Iterator iter = removedPrincipals.values().iterator();
        while (iter.hasNext()) {
            princ = ((ObjectPrincipal) iter.next());
            princ.saveRights(rightsAdmin, ID, progID);
        }
        iter = principalsById.values().iterator();
        while (iter.hasNext()) {
            princ = ((ObjectPrincipal) iter.next());
            princ.saveRights(rightsAdmin, ID, progID);            
        }
    }

    /**
     * Saves all rights of all ObjectPrincipals through the rights administration of the security
     * layer, removed principals first, as saveRights does.
     */
    void saveRights2(ISecRightsAdmin rightsAdmin, int ID, String progID)
        throws SDKException {
        ObjectPrincipal princ;
        Iterator iter = removedPrincipals.values().iterator();
        while (iter.hasNext()) {
            princ = ((ObjectPrincipal) iter.next());
            princ.saveRights2(rightsAdmin, ID, progID);
        }
        iter = principalsById.values().iterator();
        while (iter.hasNext()) {
            princ = ((ObjectPrincipal) iter.next());
            princ.saveRights2(rightsAdmin, ID, progID);
        }
    }

    /**
     * Iterator implementation for use by the ObjectPrincipals class. Removing
     * an element keeps it in the list of removed principals.
     */
    class PrincipalIterator implements Iterator {

        Iterator delegate;
        AbstractRight current;

        /**
         * Creates the iterator for use
         */
        public PrincipalIterator() {
            delegate = principalsById.values().iterator();
        }
        /**
         * @return true if there are more elements
         */
        public boolean hasNext() {
            return delegate.hasNext();
        }
        /**
         * @return the next element in the iteration
         */
        public Object next() {
            current = (AbstractRight) delegate.next();
            return current;
        }
        /**
         * Remove to the delegate and maintain our own list of removed
         * stuff
         */
        public void remove() {
            // The delegate removes first, so a remove without next throws IllegalStateException
            // before removedPrincipals changes.
            delegate.remove();
            int ID = current.getID();
            removedPrincipals.put(new Integer(ID), current);
        }
    }
}
