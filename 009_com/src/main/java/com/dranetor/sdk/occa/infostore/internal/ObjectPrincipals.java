package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * Denotes the security set on an object. All methods required by
 * {@link com.dranetor.sdk.occa.infostore.IObjectPrincipals
 * IObjectPrincipals} are implemented here. This is a wrapper for a
 * HashMap of {@link ObjectPrincipal ObjectPrincipal}'s.
 */
class ObjectPrincipals implements IObjectPrincipals, Externalizable
{
    /**
     * Upper bound on principals sent to the cache between one batch() and its commit() in
     * preloadRights.
     */
    private final static int PRINCIPAL_COMMIT_LIMIT = 100;

    /**
     * Live principals keyed by Integer ID. A principal removed through remove(int) or the
     * iterator moves from here to m_removed.
     */
    private Map m_principals;
    /**
     * Principals to delete on save, keyed by Integer ID. After readExternal only the keys are
     * meaningful, since every value is null.
     */
    private Map m_removed;
    private IRightID[] m_knownRights;
    private IRightID[] m_knownLimits;
    private HashMap m_knownRoles;
    private ISecuritySession m_session;
    private int m_type;
    private ObjectPrincipal.IRightsHelper m_rightsHelper;

    int getType() {
        return m_type;
    }

    void setType(int type) {
        m_type = type;
    }

    // externalizable only
    public ObjectPrincipals() { }

    /**
     * The rights, limits, roles, session and helper are handed to every principal this set
     * creates. None of them is written by writeExternal.
     */
    public ObjectPrincipals(IRightID[] knownRights, IRightID[] knownLimits,
                            HashMap knownRoles, ISecuritySession session, int type, ObjectPrincipal.IRightsHelper rightsHelper)
    {
        m_principals = new HashMap();
        m_removed = new HashMap();
        m_knownRights = knownRights;
        m_knownLimits = knownLimits;
        m_knownRoles = knownRoles;
        m_session = session;
        m_type = type;
        m_rightsHelper = rightsHelper;
    }

    /**
     * Add a principal with the given ID. This method never fails. If
     * the given ID is already present then the principal with that ID
     * is returned. If there is no principal with the given ID then
     * this method creates a new principal and adds it to this object.
     */
    public IObjectPrincipal add(int id) {
        Integer key = new Integer(id);
        ObjectPrincipal op = (ObjectPrincipal)m_principals.get(key);

        if (op == null) { // no principal with the given ID exists and so we will create one.
            // The name is empty here; only add(int, String) takes a name.
            op = new ObjectPrincipal(id, "", m_knownRights, m_knownLimits, 
                                     m_knownRoles, m_session, m_rightsHelper, false);
            m_principals.put(new Integer(id), op);

            // A new principal is advanced, with inheritance from groups
            // and folders enabled, and is not marked as inherited.
            op.setAdvancedInheritGroups(true);
            op.setAdvancedInheritFolders(true);
            op.setRole(IRole.ADVANCED);
            op.setInherited(false);
        }

        return op;
    }

    /**
     * Get the principal with the given ID, if it exists.
     *
     * @return Null if a principal with the given ID does not already exist.
     */
    public IObjectPrincipal get(int id) {
        return (IObjectPrincipal)m_principals.get(new Integer(id));
    }

    /**
     * Returns an iterator over the set of ObjectPrincipal objects.
     * These objects are of type {@link ObjectPrincipal ObjectPrincipal}.
     */
    public Iterator iterator() {
        // Removing through this iterator records the principal in m_removed, as remove(int) does.
        return new SecuritySetIterator();
    }

    /**
     * Remove a principal from this collection.
     */
    public void remove(int id) {
        Integer key = new Integer(id);
        // The ID must already be present. For an unknown ID op is null and setRemoved() throws
        // NullPointerException.
        ObjectPrincipal op = (ObjectPrincipal)m_principals.get(key);
        op.setRemoved();
        m_principals.remove(key);
        m_removed.put(key, op);
    }

    /**
     * Returns the number of ObjectPrincipal objects in this set. Although this
     * method is public it does not have to be in the interface.
     */
    public int size() {
        return m_principals.size();
    }

    /**
     * Prints out the object principals. Although this method is public
     * it does not have to be part of the interface.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append('(');

        Iterator iter = m_principals.values().iterator();
        while (iter.hasNext()) {
            ObjectPrincipal principal = (ObjectPrincipal)iter.next();
            sb.append(principal.toString());
        }

        sb.append(')');
        return sb.toString();
    }


    //
    // DAA Implementation Methods
    // These methods are to be called from the connection or from other classes
    // contained in this factory.
    //


    /**
     * This is functionally identical to add(int) with the difference
     * that this method works with package-visible classes and not with
     * the public IObjectPrincipal interface.
     */
    ObjectPrincipal add(int id, String name) {
        // An existing principal keeps its current name, and the given name is used only on
        // creation. Unlike add(int), no role or inheritance defaults are applied.
        ObjectPrincipal op = (ObjectPrincipal)get(id);

        if (op == null) {
            op = new ObjectPrincipal(id, name, m_knownRights, m_knownLimits, m_knownRoles, m_session, m_rightsHelper, false);
            m_principals.put(new Integer(id), op);
        }

        return op;
    }


    /**
     * Pre-caches the security settings for the object denoted by the
     * given sdkObjectID and the given type.
     */
    void preloadRights(ICacheControllerAdmin cache, IRightsAdmin rightsAdmin, int objectID, String type)
        throws SDKException
    {
        // Get all principals from the object and add each of them
        // to this set.
        ArrayHolder out = new ArrayHolder();
        // Objects are addressed as "#" followed by the numeric ID, e.g. "#1234".
        cache.cachePrincipals("#" + objectID, type);
        rightsAdmin.getPrincipals("#" + objectID, type, out);
        IPrincipal [] principalArray = (IPrincipal[])out.get();
        // Principals already in the set are kept, and only new IDs are added.
        for (int i=0; i<principalArray.length; i++) {
            IPrincipal principal = principalArray[i];
            int principalID = principal.getID();
            add(principalID, principal.getName());
        }

        // Determine the number of batches required for the commit
        // limit.
        int batches = m_principals.size() / PRINCIPAL_COMMIT_LIMIT;
        // Ceiling division: 250 principals give 250 / 100 = 2, plus one for the remainder of 50,
        // so 3 batches of 100, 100 and 50. An empty set gives 0 batches and no cache calls.
        if ((m_principals.size() % PRINCIPAL_COMMIT_LIMIT) != 0) {
            batches++;
        }

        // We have a fixed limit on the number of principals we
        // will commit at a time. Here we iterate through all of
        // the principals and send them down for caching in batches.
        int i = 0;
        // One iterator and one counter i run across all batches, so each batch resumes where the
        // previous one stopped.
        Iterator iter = m_principals.values().iterator();
        for (int batch=0; batch < batches; batch++) {
            cache.batch();

            try {
                // Stops at the batch's upper bound, e.g. i < 200 for batch 1.
                for (; iter.hasNext() && i < (batch+1)*PRINCIPAL_COMMIT_LIMIT; i++) {
                    ObjectPrincipal op = (ObjectPrincipal)iter.next();
                    op.preloadRights(cache, objectID, type);
                }

                cache.commit();
            } catch (SDKException e) {
                // Only the current batch is rolled back; earlier batches have already been
                // committed.
                cache.rollback();
                throw e;
            } catch (Throwable e) {
                cache.rollback();
                // Any other failure is wrapped, so callers only ever see SDKException.
                SDKException sdke = new SDKException.ExceptionWrapper(e);
                throw sdke;
            }
        }
    }

    /**
     * Initialize the rights from the security server, adding the
     * explicit principals known to the server and loading their
     * explicit rights.
     */
    void loadExplicitRights(ICacheControllerAdmin cache, 
                            IRightsAdmin rightsAdmin, int objectID) throws SDKException
    {
        ArrayHolder out = new ArrayHolder();

        cache.batch();
        try {
            // Caching is committed before the explicit principals are read back through
            // rightsAdmin.
            cache.cacheExplicitPrincipalsAndRights("#" + objectID);
            cache.commit();
            
            rightsAdmin.getExplicitPrincipals("#" + objectID, out);
            IPrincipal [] principals = (IPrincipal[])out.get();
            for (int i=0; i<principals.length; i++) {
                IPrincipal principal = principals[i];
                int principalID = principal.getID();
                // An existing principal is reused, and its explicit rights are loaded from the
                // server's principal.
                ObjectPrincipal op = add(principalID, principal.getName());
                op.loadExplicitRights(principal);
            }
        }
        catch (SDKException e)
        {
            cache.rollback();
            throw e;
        }
        catch (Throwable e)
        {
            cache.rollback();
            SDKException sdke = new SDKException.ExceptionWrapper(e);
            throw sdke;
        }
    }


    /**
     * Only retrieves CALs from the security server without populating rights
     */
    void loadExplicitCALs(ISecCacheControllerAdmin cache,
                          ISecRightsAdmin rightsAdmin, int objectID) throws SDKException
    {
        cache.batch();

        try
        {
            // Roles are cached and committed before they are read back through rightsAdmin.
            cache.cacheExplicitRoles(objectID);
            cache.commit();

            ISecurityResult result = rightsAdmin.getExplicitRoles(objectID);
            ISecurityRoleAdmin[] roles = (ISecurityRoleAdmin[]) result.getResult();

            for (int i=0; i<roles.length; i++)
            {
                ISecurityRoleAdmin role = roles[i];
                int principalID = role.getPrincipalID();
                // Only principals are added and no rights are loaded. A principal with several
                // roles is added once.
                add(principalID, role.getPrincipalName());
            }
        }
        catch (SDKException e)
        {
            cache.rollback();
            throw e;
        }
        catch (Throwable e)
        {
            cache.rollback();
            SDKException sdke = new SDKException.ExceptionWrapper(e);
            throw sdke;
        }
    }


    /**
     * Loads the rights of every principal in this object from the
     * given source.
     */
    void loadRights(IRightsAdmin source, int objectID, String type) throws SDKException {

        // Iterate through all of the principals known to this
        // object.
        Iterator iter = m_principals.values().iterator();
        // Only principals already in the set are loaded; none are added.
        while (iter.hasNext()) {
            ObjectPrincipal op = (ObjectPrincipal)iter.next();
            op.loadRights(source, objectID, type);
        }
    }


    /**
     * SaveRights will manage the process of placing all of the cached
     * rights on the given object into the security server. This method
     * may throw an exception if an error occurs.
     */

    void saveRights(IRightsAdmin dest, int objectID, String type) throws SDKException {

        // Save all of the principals that have been marked as
        // "to be removed."
        Iterator iter = m_removed.values().iterator();
        // Removed principals are saved before the live ones.
        while (iter.hasNext()) {
            Object next = iter.next();
            ObjectPrincipal principal = (ObjectPrincipal)next;
            principal.saveRights(dest, objectID, type);
        }

        iter = m_principals.values().iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            ObjectPrincipal principal = (ObjectPrincipal)next;
            principal.saveRights(dest, objectID, type);
        }
    }

    /**
     * Like "saveRights()" but saves through an ISecRightsAdmin and only
     * for the current principals.
     **/
    void saveRights2(ISecRightsAdmin dest, int objectID, String type) throws SDKException {
        // Principals in m_removed are not saved here.
        Iterator iter = m_principals.values().iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            ObjectPrincipal principal = (ObjectPrincipal)next;
            principal.saveRights2(dest, objectID, type);
        }
    }


    /**
     * A very specialized method to be used only while in the serialization
     * helpers initializing this object's principals and rights objects
     * from another object's delta rights. First, if a principal for a
     * given ID is not found it will be added. Secondly, the principal
     * has its delta rights synchronized with this object's main rights.
     */
    void initFromSerialization(ObjectPrincipals deltaPrincipals, IRightID[] knownRights, IRightID[] knownLimits) {

        // Principals from the delta are merged into this set, and any missing ID is created with
        // the delta principal's name.
        Iterator iter = deltaPrincipals.m_principals.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            ObjectPrincipal deltaPrincipal = (ObjectPrincipal)entry.getValue();

            ObjectPrincipal existingPrincipal = (ObjectPrincipal)m_principals.get(new Integer(deltaPrincipal.getID()));
            if (existingPrincipal == null) {
                existingPrincipal = add(deltaPrincipal.getID(), deltaPrincipal.getName());
            }

            existingPrincipal.initFromSerialization(deltaPrincipal);
            // Every merged principal gets the passed known rights and limits, replacing the ones
            // it was created with.
            existingPrincipal.setKnownSecurityInfo(knownRights, knownLimits);
        }

        // Now we'll apply the removed IDs. The remove method marks the
        // principal as removed and adds it to the internal map of
        // removed principals.
        iter = deltaPrincipals.m_removed.keySet().iterator();
        while (iter.hasNext()) {
            // Only the keys are used, because a deserialized m_removed holds null values.
            Integer removedId = (Integer)iter.next();
            // Each removed ID must exist in this set's m_principals, or remove(int) fails. The
            // Integer is unboxed to int.
            remove(removedId);
        }
    }


    //
    // Persistence and serialization assistance
    //

    public void writeExternal(ObjectOutput out) throws IOException {
        // Only the type, the principal map and the removed IDs are written. Rights, limits, roles,
        // session and helper are null after readExternal.
        out.writeInt(m_type);
        out.writeObject(m_principals);
        // The key set is copied into a HashSet because the key set view of a HashMap is not
        // serializable.
        out.writeObject(new HashSet(m_removed.keySet()));
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        m_type = in.readInt();
        // The read order must match writeExternal: type, principals, then removed IDs.
        m_principals = (Map)in.readObject();

        Set removed = (Set)in.readObject();
        m_removed = new HashMap(removed == null ? 0 : removed.size());

        Iterator iter = removed.iterator();
        while (iter.hasNext()) {
            Integer removedPrinc = (Integer)iter.next();
            // Only the IDs survive serialization, so each removed ID maps to null.
            m_removed.put(removedPrinc, null);
        }
    }


    /**
     * This is used to help with serialization through the
     * SDKSerializable interface. It adds these principals to the
     * given property bag using the standard convention for principals.
     * Principals that are inherited are skipped.
     */
    public void serializeHelper(PropertyBag bag) {
        PropertyBag principalsPropBag =
            bag.addPropertyBag(PropertyIDs.SI_PRINCIPALS, null).getPropertyBag();
        PropertyArrayHelper arrayhelper =
            new PropertyArrayHelper(principalsPropBag, PropertyIDs.SI_TOTAL);

        // For each principal, add a subordinate bag. Serialize
        // the principal to that bag.
        Iterator itr = iterator();
        while (itr.hasNext()) {
            ObjectPrincipal principal = (ObjectPrincipal)itr.next();

            // Inherited principals are not serialized.
            if (principal.isInherited()) {
                continue;
            }

            PropertyBag principalbag = arrayhelper.add(null, Property.BAG).getPropertyBag();
            principal.serializeHelper(principalbag);
        }
    }



    //
    // Internal Class
    //

    /**
     * An iterator over a collection of ObjectPrincipal instances.
     */
    class SecuritySetIterator implements Iterator {

        Iterator m_internal;
        ObjectPrincipal m_last;

        public SecuritySetIterator() {
            // Iterates the live map directly, so remove() takes the principal out of it.
            m_internal = m_principals.values().iterator();
        }

        public boolean hasNext() {
            return m_internal.hasNext();
        }

        public Object next() {
            m_last = (ObjectPrincipal)m_internal.next();
            return m_last;
        }

        /**
         * Must follow next(). Like remove(int), the principal is cleared and recorded in
         * m_removed.
         */
        public void remove() {
            m_internal.remove();
            m_last.setRemoved();
            int id = m_last.getID();
            m_removed.put(new Integer(id), m_last);
        }
    }
}
