package com.dranetor.sdk.occa.infostore.internal;

import java.util.Iterator;

/**
 * Set of security rights for one object, keyed by right ID. Entries made through add get their
 * description and category from the known rights.
 */
class SecurityRightSet extends AbstractSecuritySet implements com.dranetor.sdk.occa.infostore.ISecurityRights
{
    static class SecurityRightImpl extends AbstractRight implements com.dranetor.sdk.occa.infostore.ISecurityRight
    {
        private boolean granted = false;


        public SecurityRightImpl(int rightid, String descriptionID, String categoryID)
        {
            super(rightid, descriptionID, categoryID);
        }

        /**
         * 
         * @see com.dranetor.sdk.occa.infostore.ISecurityRight#isGranted()
         */
        public boolean isGranted()
        {
            return granted;
        }


        /**
         * 
         * @see com.dranetor.sdk.occa.infostore.ISecurityRight#setGranted(boolean)
         */
        public void setGranted(boolean grant)
        {
            // Inherited rights are read-only here. The call is ignored and the dirty flag is
            // untouched, so saveRights writes nothing for them.
            if (m_inherited == false)
            {
                granted = grant;
                m_dirty = true;
            }
        }


        public void preloadRights(com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin rightsAdmin, int rightId, int categoryID, String binID)
            throws com.dranetor.sdk.exception.SDKException
        {
            // Category and right IDs are sent as "#"-prefixed strings, the same keys loadRights
            // and saveRights use. For example, category 3 and right 7 give "#3" and "#7".
            rightsAdmin.cacheBool(m_objectKey, "#" + categoryID, "#" + rightId, binID);
        }


        public void loadRights(com.dranetor.sdk.occa.security.internal.IRightsAdmin rightsAdmin, int rightId, int categoryID, String binID, int inheritFlag)
            throws com.dranetor.sdk.exception.SDKException
        {
            final int value = rightsAdmin.checkBool(m_objectKey, "#" + categoryID, "#" + rightId, binID, inheritFlag);
            // 2 means granted, 4 means the right is not set at all
            this.granted = (value == 2);
            // Any value other than 4 counts as existing, so a value that is neither 2 nor 4 is an
            // existing but not granted right.
            m_exists = (value != 4);
            // Any inheritFlag other than 1 marks the right as inherited, and setGranted then has
            // no effect on it.
            m_inherited = (inheritFlag != 1);
            // Loaded state matches the server, so saving right after a load writes nothing.
            m_dirty = false;
        }


        public void saveRights(com.dranetor.sdk.occa.security.internal.IRightsAdmin rightsAdmin, int rightId, int categoryID, String binID)
            throws com.dranetor.sdk.exception.SDKException
        {
            // Only rights changed through setGranted since the last load are written back.
            if (m_dirty)
            {
                rightsAdmin.setRightBool(m_objectKey, "#" + categoryID, "#" + rightId, binID, (this.granted));
            }
        }
    }


    /**
     * Constructor.
     * 
     * @param sSession the security session.
     * @param knownRights : array of known rights.
     */
    public SecurityRightSet(com.dranetor.sdk.occa.security.internal.ISecuritySession sSession, final com.dranetor.sdk.occa.infostore.IRightID[] knownRights)
    {
        super(sSession, knownRights);
    }


    /**
     * Adds a new right object with the given ID if the ID is a known right.
     * 
     * @param rightid right ID
     * @return the created right, or null if the ID is not known
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight add(int rightid)
    {
        com.dranetor.sdk.occa.infostore.IRightID r = findRightByID(rightid);
        if (r != null)
        {
            // The cast requires every known right to also implement IPersistRightID.
            IPersistRightID pr = (IPersistRightID) r;
            SecurityRightImpl sr = new SecurityRightImpl(rightid, pr.getDescriptionID(), pr.getCategoryID());
            addValue(sr);
            return sr;
        }
        return null;
    }


    /**
     * Skips the known-rights check, so the description and category IDs are null.
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight addRightWithoutDescription(int rightID)
    {
        SecurityRightImpl sr = new SecurityRightImpl(rightID, null, null);
        addValue(sr);
        return sr;
    }


    public void addRight(AbstractRight nrt)
    {
        addValue(nrt);
    }


    /**
     * Adds a system right.
     * 
     * @param id right ID
     * @return the created right, or null if the ID is not known
     * @throws SDKException when the ID carries a category.
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight addSystemRight(int id) throws com.dranetor.sdk.exception.SDKException
    {
        // System rights must be plain IDs. Categorized IDs go through addCustomRight.
        if (com.dranetor.sdk.occa.security.internal.RightCategory.isCategorized(id))
        {
            throw new com.dranetor.sdk.exception.SDKException.InvalidRightKind(id);
        }
        return add(id);

    }


    /**
     * Adds a custom right in the given category.
     * 
     * @param id right ID, with or without category
     * @param categoryName name of the category
     * @return the created right, or null if the ID is not known
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight addCustomRight(int id, String categoryName) throws com.dranetor.sdk.exception.SDKException
    {
        final int category = ObjectSecurityInfo.lookupCategory(m_session, categoryName);
        final int newRightID;
        // the new rightID might contain a category ID. We need to check it
        if (com.dranetor.sdk.occa.security.internal.RightCategory.isCategorized(id))
        {
            // A categorized ID is kept only when its category equals the named one. Otherwise it
            // is rejected rather than re-combined.
            if (category == com.dranetor.sdk.occa.security.internal.RightCategory.categoryOf(id))
            {
                newRightID = id;
            }
            else
            {
                throw new com.dranetor.sdk.exception.SDKException.InvalidRightKind(id);
            }
        }
        else
        {
            // A plain ID gets the category folded in, so the combined ID is the key that is
            // stored.
            newRightID = com.dranetor.sdk.occa.security.internal.RightCategory.combine(id, category);
        }

        // Still returns null when the combined ID is not a known right.
        return add(newRightID);
    }


    /**
     * @param id right ID
     * @return null if not found
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight get(int id)
    {
        return (com.dranetor.sdk.occa.infostore.ISecurityRight) getValue(id);
    }


    /**
     * @param id right ID
     * @param categoryName name of the category
     * @return null if not found.
     * 
     * @throws SDKException if the id or the category name is invalid, or the id carries a category that clashes with
     *             the category given
     */
    public com.dranetor.sdk.occa.infostore.ISecurityRight get(int id, String categoryName) throws com.dranetor.sdk.exception.SDKException
    {
        // Unlike addCustomRight, this rejects IDs below 1 and null or empty names before the
        // category lookup.
        if (id < 1)
        {
            throw new com.dranetor.sdk.exception.SDKException.InvalidArg();
        }
        if (categoryName == null || categoryName.length() == 0)
        {
            throw new com.dranetor.sdk.exception.SDKException.InvalidArg();
        }
        final int category = ObjectSecurityInfo.lookupCategory(m_session, categoryName);
        final int newRightID;
        // the new rightID might contain a category ID. We need to check it
        if (com.dranetor.sdk.occa.security.internal.RightCategory.isCategorized(id))
        {
            if (com.dranetor.sdk.occa.security.internal.RightCategory.categoryOf(id) == category)
            {
                newRightID = id;
            }
            else
            {
                throw new com.dranetor.sdk.exception.SDKException.InvalidRightKind(id);
            }
        }
        else
        {
            newRightID = com.dranetor.sdk.occa.security.internal.RightCategory.combine(id, category);
        }

        // Returns null when no right with the combined ID has been added.
        return get(newRightID);

    }


    public Iterator iterator()
    {
        return super.iterator();
    }


    public void remove(final int id)
    {
        super.removeValue(id);
    }


    public int size()
    {
        return super.size();
    }
}
