package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SDKErrorCodes;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

/**
 * Implementation of ISecurityRights for AbstractSecurityInfos
 */
class SecurityRights
    extends AbstractSecuritySet
    implements ISecurityRights {

    /**
     * The empty constructor needed by Externalizable.
     */
    public SecurityRights() {
    }

    /**
     * Constructor for SecurityRights
     * @param session the ISecuritySession to talk to the database with
     * @param knownRights list of known rights
     */
    public SecurityRights(
            ISecuritySession session,
            IRightID[] knownRights) {
        super(session, knownRights);
    }

    /**
     * See ISecurityRights
     * @param ID see ISecurityRights
     * @return see ISecurityRights
     */
    public ISecurityRight add(int ID) {
        // Returns null when the ID is not among the known rights; an existing right is returned
        // without resetting its granted state.
        return getOrCreateRight(ID, false);
    }

    /**
     * Called when in loading from the database.  Will return null if
     * the right is not one that we know of.
     * @param ID the ID of the right to load/add
     * @return the new security right
     */
    ISecurityRight loadRight(int ID) {
        return getOrCreateRight(ID, true);
    }

    /**
     * See add, loadRight
     * @param ID the ID of the right to add/load
     * @param load whether we are loading or adding a right
     * @return the new security right
     */
    private ISecurityRight getOrCreateRight(int ID, boolean load) {
        ISecurityRight right = get(ID);
        if (right == null) {
            IRightID rightID = findRightByID(ID);
            if (rightID != null) {
                // Every known right must implement IPersistRightID, or this cast throws
                // ClassCastException.
                IPersistRightID persistRightID = (IPersistRightID) rightID;
                SecurityRight newRight =
                    new SecurityRight(
                        ID,
                        persistRightID.getDescriptionID(),
                        persistRightID.getCategoryID());
                // setGranted also marks the right dirty unless it is inherited, and saveRights
                // writes only dirty rights; loaded rights skip this and go through importValue.
                if (!load) {
                    // A right added by the user starts out not granted.
                    newRight.setGranted(false);
                    newRight.m_exists = true;
                    addValue(newRight);
                } else {
                    importValue(newRight);
                }
                return newRight;
            }
        }
        return right;
    }

    /**
     * Creates a right with the given ID, without description or category,
     * and imports it into this set.
     * @param ID the ID of the right to import
     * @return the new security right
     */
    public ISecurityRight importRight(int ID) {
        // Unlike loadRight, any ID is accepted here, known or not.
        SecurityRight right = new SecurityRight(ID, null, null);
        importValue(right);
        return right;
    }

    /**
     * Imports a right that no known right describes (the inheritance switches 63 and 64):
     * hidden rights carry no description, category or collection.
     * @param ID the ID of the right to import
     * @return the new security right
     */
    public ISecurityRight importHiddenRight(int ID) {
        SecurityRight right = new SecurityRight(ID, null, null, 0);
        importValue(right);
        return right;
    }

    /**
     * Imports an explicit right read from the server; it exists there. A known right takes its
     * description and category from the known rights, and is imported only if the local entry is
     * not dirty, so unsaved local changes win. Any other right goes in as a hidden right.
     * @param explright the explicit right
     */
    void importExplicitRight(ISecurityRight explright) {
        IPersistRightID persisted = (IPersistRightID) findRightByID(explright.getID());
        if (persisted != null) {
            AbstractRight local = (AbstractRight) getValue(explright.getID());
            if (local != null && local.isDirty()) {
                return;
            }
            SecurityRight newRight = new SecurityRight(explright.getID(),
                persisted.getDescriptionID(), persisted.getCategoryID(),
                persisted.getCollectionID());
            newRight.granted = explright.isGranted();
            newRight.m_exists = true;
            importValue(newRight);
        } else {
            SecurityRight newRight = new SecurityRight(explright.getID(), null, null, 0);
            newRight.granted = explright.isGranted();
            newRight.m_exists = true;
            importValue(newRight);
        }
    }

    /**
     * Puts a hidden right kept outside the set back in, so that it is saved with the others.
     * @param right the hidden right
     */
    void addHidden(AbstractRight right) {
        addValue(right);
    }

    /**
     * Writes each right into its own bag of the array: its ID and whether it is granted.
     * @param arrayhelper the array to write into
     */
    public void serializeHelper(PropertyArrayHelper arrayhelper) {
        for (Iterator itr = iterator(); itr.hasNext();) {
            SecurityRight right = (SecurityRight) itr.next();
            PropertyBag bag = arrayhelper.add(null, Property.BAG).getPropertyBag();
            right.serializeHelper(bag);
        }
    }

    /**
     * The key of an entry is its right ID.
     */
    protected Object getKey(Object right) {
        return new Integer(((ISecurityRight) right).getID());
    }

    protected Object createRemovedEntry(Object right) {
        return new RemovedRight(((ISecurityRight) right).getID());
    }

    /**
     * Applies a right received in a delta: an entry held here takes its granted state, any other
     * is imported as received.
     */
    protected void update(Object right) {
        SecurityRight delta = (SecurityRight) right;
        SecurityRight local = (SecurityRight) getValue(delta.getID());
        if (local == null) {
            importValue(delta);
        } else {
            local.granted = delta.granted;
            local.m_inherited = delta.m_inherited;
            local.m_dirty = delta.m_dirty;
        }
    }

    /**
     * The known IDs for this set come from the rights list of the update event.
     */
    protected IRightID[] getKnownRights(ISecUpdateEvent event) throws SDKException {
        return event.getKnownRights();
    }

    /**
     * Adds the given right to this set.
     *
     */
    public void addRight(com.dranetor.sdk.occa.infostore.internal.AbstractRight right) {
        addValue(right);
    }

    /**
     * Copies the given right into this set, picking up description and
     * category information from the known rights.
     * @param orig original ISecurityRight object
     */
    void copyRight(ISecurityRight orig) {
        IPersistRightID persistRightID =
            (IPersistRightID) findRightByID(orig.getID());
        if (persistRightID != null) {
            AbstractRight origSecurityRight =
                (AbstractRight) getValue(orig.getID());
            // A local right with unsaved changes wins; orig is copied only when there is no local
            // right or it is not dirty.
            if (origSecurityRight == null || !origSecurityRight.isDirty()) {
                SecurityRight newRight = new SecurityRight(orig);
                newRight.setCategoryID(persistRightID.getCategoryID());
                newRight.setDescriptionID(persistRightID.getDescriptionID());
                importValue(newRight);
            }
        } else {
            ISecurityRight newRight = importRight(orig.getID());
            newRight.setGranted(orig.isGranted());
        }

    }

    /**
     * See ISecurityRights
     * @param ID see ISecurityRights
     * @return see ISecurityRights
     */
    public ISecurityRight addSystemRight(int ID) throws SDKException {
        // make sure that there are no high bits on the ID
        if (SDKErrorCodes.hasHighBits(ID))
            throw new SDKException.InvalidRightKind(ID);
        return add(ID);
    }

    /**
     * See ISecurityRights
     * @param ID see ISecurityRights
     * @param name see ISecurityRights
     * @return see ISecurityRights
     */
    public ISecurityRight addCustomRight(int ID, String name)
        throws SDKException {
        int highBits = SecurityInfoImpl.getCustomRightType(m_session, name);
        int realID;
        // An ID with high bits is taken as a full ID and must carry this handler's type; otherwise
        // it is relative and the type goes into its high word.
        if (SDKErrorCodes.hasHighBits(ID)) {
            // treat it as a real ID.  make sure that it has the right high bits
            if (highBits != SDKErrorCodes.getHighWord(ID))
                throw new SDKException.InvalidRightKind(ID);
            realID = ID;
        } else {
            // treat is a relative ID.  add it to the high bits
            realID = SDKErrorCodes.withHighWord(ID, highBits);
        }
        return add(realID);
    }

    /**
     * See ISecurityRights
     * @param ID see ISecurityRights
     * @return see ISecurityRights
     */
    public ISecurityRight get(int ID) {
        return (ISecurityRight) getValue(ID);
    }

    /**
     * See ISecurityRights
     * @param ID see ISecurityRights
     * @param name see ISecurityRights
     * @return see ISecurityRights
     */
    public ISecurityRight get(int ID, String name) throws SDKException {
        // ID must be at least 1 and name non-empty; addCustomRight does not check these.
        if (ID < 1)
            throw new SDKException.InvalidArg();
        if (name == null || name.length() == 0)
            throw new SDKException.InvalidArg();
        int highBits = SecurityInfoImpl.getCustomRightType(m_session, name);
        int realID;
        if (SDKErrorCodes.hasHighBits(ID)) {
            // treat it as a real ID.  make sure that it has the right high bits
            if (SDKErrorCodes.getHighWord(ID) != highBits)
                throw new SDKException.InvalidRightKind(ID);
            realID = ID;
        } else
            // treat is a relative ID.  add it to the high bits
            realID = SDKErrorCodes.withHighWord(ID, highBits);
        return get(realID);
    }

    /**
     * See ISecurityRights
     * @return see ISecurityRights
     */
    public Iterator iterator() {
        return super.iterator();
    }

    /**
     * See ISecurityRights
     * @param rightID see ISecurityRights
     */
    public void remove(int rightID) {
        super.removeValue(rightID);
    }

    /**
     * See ISecurityRights
     * @return see ISecurityRights
     */
    public int size() {
        return super.size();
    }

    static class SecurityRight
        extends AbstractRight
        implements ISecurityRight {

        private boolean granted;

        /**
         * The empty constructor needed by Externalizable.
         */
        public SecurityRight() {
        }

        /**
         * Constructor for SecurityRight
         * @param ID the ID of the security right
         * @param descriptionID the ID of the description string
         * @param categoryID the ID of the category string
         * @param collection the collection of the right
         */
        public SecurityRight(
                int ID,
                String descriptionID,
                String categoryID,
                int collection) {
            super(ID, descriptionID, categoryID, collection);
            granted = false;
        }

        /**
         * Constructor for SecurityRight
         * @param ID the ID of the security right
         * @param descriptionID the ID of the description string
         * @param categoryID the ID of the category string
         */
        public SecurityRight(
                int ID,
                String descriptionID,
                String categoryID) {
            super(ID, descriptionID, categoryID);
            granted = false;
        }

        /**
         * Constructor for SecurityRight
         * @param orig original ISecurityRight
         */
        public SecurityRight(ISecurityRight orig) {
            super(orig.getID(), null, null);
            granted = orig.isGranted();
        }

        /**
         * See ISecurityRight
         * @return see ISecurityRight
         */
        public boolean isGranted() {
            return granted;
        }

        /**
         * See ISecurityRight
         * @param value see ISecurityRight
         */
        public void setGranted(boolean value) {
            // Inherited rights ignore this call: neither the value nor the dirty flag changes.
            if (!m_inherited) {
                granted = value;
                m_dirty = true;
            }
        }

        /**
         * The ID and the granted state go into the bag.
         */
        protected void serializeHelper(PropertyBag bag) {
            super.serializeHelper(bag);
            bag.addItem(PropertyIDs.SI_RIGHT_GRANTED, Boolean.valueOf(granted), 0);
        }

        /**
         * The write order after super is granted, and readExternal reads in that order.
         */
        public void writeExternal(ObjectOutput out) throws IOException {
            super.writeExternal(out);
            out.writeBoolean(granted);
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            super.readExternal(in);
            granted = in.readBoolean();
        }

        /**
         * See AbstractRight
         * @param cacheAdmin see AbstractRight
         */
        public void preloadRights(
            ICacheControllerAdmin cacheAdmin, int GroupID, int ID, String progID)
            throws SDKException {
            // Dirty rights are neither preloaded nor reloaded, so local changes survive a load.
            if (!m_dirty) {
                cacheAdmin.cacheBool(
                    m_id,
                    "#" + ID,
                    "#" + GroupID,
                    progID);
            }
        }

        /**
         * See AbstractRight
         * @param rightsAdmin see AbstractRight
         */
        public void loadRights(
            IRightsAdmin rightsAdmin, int GroupID, int ID, String progID, int inherit)
            throws SDKException {
            if (!m_dirty) {
                int ret;
                // A result of 4 marks the right as not existing and not granted; any other result
                // marks it existing, granted only for 2. m_inherited is set from inherit alone.
                ret = rightsAdmin.checkBool(m_id, "#" + ID, "#" + GroupID, progID, inherit);
                if (ret == 4) {
                    m_inherited = inherit != 1;
                    m_exists = false;
                    granted = false;
                } else {
                    m_inherited = inherit != 1;
                    m_exists = true;
                    granted = ret == 2;
                }

            }
        }

        /**
         * See AbstractRight
         * @param rightsAdmin see AbstractRight
         */
        public void saveRights(
            IRightsAdmin rightsAdmin,
            int IDe,
            int ID,
            String progID)
            throws SDKException {
            // The object ID is passed before IDe, in the same order as preloadRights and
            // loadRights.
            if (m_dirty) {
                rightsAdmin.setRightBool(
                    m_id,
                    "#" + ID,
                    "#" + IDe,
                    progID,
                    granted);
            }
        }

    }

}
