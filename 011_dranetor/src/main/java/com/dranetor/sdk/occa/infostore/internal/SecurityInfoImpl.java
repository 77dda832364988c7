package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.IPluginRole;
import com.dranetor.sdk.occa.pluginmgr.internal.IInternalPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ICacheController;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRights;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SDKErrorCodes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of ISecurityInfo for an info object
 */
class SecurityInfoImpl
    extends AbstractSecurityInfo
    implements ISecurityInfo, IPersistRights, ObjectPrincipal.IRightsHelper {

    /**
     * The InfoObject this SecurityInfo is part of.
     */
    private IInfoObject infoObject;

    /**
     * The progID of the infoObject
     */
    private String progID;

    /**
     * Array of all rights known by this object record.
     */
    private IRightID[] knownRights;

    /**
     * Array of limits for all rights known by this object
     * record.
     */
    private IRightID[] knownLimits;

    /**
     * Map that translates a valid role for the object record
     *  into an IRole object representing that role.
     */
    private HashMap roleMap;

    /**
     * Array of progIDs of all plugins which supply custom
     * rights for the object.
     */
    private String[] progIDs;

    /**
     * The rights, rights-admin and cache handles of the older security API that this class reads
     * through; the base class holds the newer ones.
     */
    private IRights m_rights;
    private IRightsAdmin m_rightsAdmin;
    private ICacheController m_cache;
    private ICacheControllerAdmin m_cacheAdmin;

    private ObjectPrincipalsImpl m_principals;

    /**
     * Gets the infoObject for this securityInfo
     * @return an IInfoObject object
     */
    IInfoObject getInfoObject() {
        return infoObject;
    }

    /**
     * Constructor for SecurityInfoImpl
     * @param infoObject the IInfoObject this SecurityInfo is attached to
     * @param session the ISecuritySession to talk to the database with
     */
    public SecurityInfoImpl(IInfoObject infoObject, ISecuritySession session) {
        super(session);
        this.infoObject = infoObject;
        try {
            // If getProgID throws, progID stays null; then classifyRight never matches this
            // object's own plugin, and null is passed as progID when principals are loaded.
            progID = infoObject.getProgID();
        } catch (SDKException ex) {
            // progID stays unset if it cannot be read
        }
    }

    /**
     * See ISecurityInfo
     * @param rightID See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean checkRight(int rightID) throws SDKException {
        initializeRights();
        // Only a result of 2 counts as granted; any other result gives false.
        return m_rights.checkBool(
            rightID,
            "#" + infoObject.getID(),
            "") == 2;
    }

    /**
     * See ISecurityInfo
     * @param rightID See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean checkSystemRight(int rightID) throws SDKException {
        // make sure that there are no high bits on the ID
        if (SDKErrorCodes.hasHighBits(rightID))
            throw new SDKException.InvalidRightKind(rightID);
        // System rights must have no high bits; custom rights go through checkCustomRight.
        return checkRight(rightID);
    }

    /**
     * See ISecurityInfo
     * @param rightID See ISecurityInfo
     * @param handlerName See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean checkCustomRight(int rightID, String handlerName)
        throws SDKException {
        // The handler type is looked up first, so an unknown handler name fails even for a valid
        // ID.
        int highBits = getCustomRightType(m_session, handlerName);
        int realID;
        if (SDKErrorCodes.hasHighBits(rightID)) {
            // treat it as a real ID.  make sure that it has the right high bits
            if (highBits != SDKErrorCodes.getHighWord(rightID))
                throw new SDKException.InvalidRightKind(rightID);
            realID = rightID;
        } else {
            // treat is a relative ID.  add it to the high bits
            realID = SDKErrorCodes.withHighWord(rightID, highBits);
        }
        return checkRight(realID);
    }

    /**
     * See ISecurityInfo
     * @param rightIDs See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean[] checkRights(int[] rightIDs) throws SDKException {
        return checkRights(rightIDs, false);
    }

    /**
     * See ISecurityInfo
     * @param rightIDs See ISecurityInfo
     * @param inBatch See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean[] checkRights(int[] rightIDs, boolean inBatch)
        throws SDKException {
        // A null or empty array is rejected before any server call.
        if (rightIDs == null || rightIDs.length == 0)
            throw new SDKException.InvalidArg();
        boolean[] retval = new boolean[rightIDs.length];
        initializeRights();
        String objectID = "#" + infoObject.getID();
        // The lock keeps other threads' batch and commit calls on m_cache from interleaving with
        // these; the checks below run after the lock is released.
        synchronized (m_cache) {
            m_cache.batch(inBatch);
            for (int i = 0; i < rightIDs.length; i++)
                m_cache.cacheBool(rightIDs[i], objectID, "");
            m_cache.commit();
        }
        for (int i = 0; i < rightIDs.length; i++)
            retval[i]  =
                m_rights.checkBool(rightIDs[i], objectID, "") == 2;
        return retval;
    }

    /**
     * See ISecurityInfo
     * @param rightIDs See ISecurityInfo
     * @param inBatch See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean[] checkSystemRights(int[] rightIDs, boolean inBatch)
        throws SDKException {
        // make sure that there are no high bits on the IDs
        for (int i = 0; i < rightIDs.length; i++) {
            if (SDKErrorCodes.hasHighBits(rightIDs[i]))
                throw new SDKException.InvalidRightKind(rightIDs[i]);
        }
        return checkRights(rightIDs, inBatch);
    }

    /**
     * See ISecurityInfo
     * @param rightIDs See ISecurityInfo
     * @param handlerNames See ISecurityInfo
     * @param inBatch See ISecurityInfo
     * @return See ISecurityInfo
     */
    public boolean[] checkCustomRights(
            int[] rightIDs,
            String[] handlerNames,
            boolean inBatch)
        throws SDKException {
        if (rightIDs == null || rightIDs.length == 0)
            throw new SDKException.InvalidArg();
        // Each right ID pairs with the handler name at the same index.
        if (rightIDs.length != handlerNames.length)
            throw new SDKException.InvalidArg();
        boolean[] retval = new boolean[rightIDs.length];
        initializeRights();
        String objectID = "#" + infoObject.getID();
        int[] newRightIDs = new int[rightIDs.length];
        synchronized (m_cache) {
            m_cache.batch(inBatch);
            // Every ID here is taken as relative and combined with its handler's type; the plugin
            // lookups run while m_cache is held.
            for (int i = 0; i < newRightIDs.length; i++)
                newRightIDs[i] =
                    SDKErrorCodes.withHighWord(
                        rightIDs[i],
                        getCustomRightType(m_session, handlerNames[i]));
            for (int i = 0; i < newRightIDs.length; i++)
                m_cache.cacheBool(newRightIDs[i], objectID, "");
            m_cache.commit();
        }
        for (int i = 0; i < newRightIDs.length; i++)
            retval[i] =
                m_rights.checkBool(newRightIDs[i], objectID, "") == 2;
        return retval;
    }

    /**
     * See ISecurityInfo
     * @return See ISecurityInfo
     */
    public IObjectPrincipals getObjectPrincipals() throws SDKException {
        // With no level given, the full list with rights is loaded.
        return getObjectPrincipals(2);
    }

    /**
     * See ISecurityInfo
     * @return See ISecurityInfo
     */
    public IObjectPrincipals getObjectPrincipals(int pLevel)
        throws SDKException {
        // A load happens only for a higher level: a set loaded at 1 is reloaded when 2 is asked,
        // while a set at 2 is returned as is when 1 is asked.
        if (m_principals == null) {
            loadObjectPrincipals(pLevel);
        } else if (pLevel > m_principals.getLevel()) {
            loadObjectPrincipals(pLevel);
        }
        return m_principals;
    }

    /**
     * See ISecurityInfo
     * @return See ISecurityInfo
     */
    public IObjectPrincipals newObjectPrincipals() throws SDKException {
        // Creates an empty set at level 1 without loading; a later getObjectPrincipals(2) loads
        // into this same set and keeps what was added.
        if (m_principals == null) {
            m_principals =
                new ObjectPrincipalsImpl(getKnownRights(), getKnownLimits(), getRoleMap(), m_session,
                    1,
                    this);
        }
        return m_principals;
    }

    /**
     * See ISecurityInfo
     * @param ID See ISecurityInfo
     * @return See ISecurityInfo
     */
    public IObjectPrincipal getAnyPrincipal(int ID) throws SDKException {
        // The principal is built fresh for this call and is not added to m_principals.
        initializeRights();
        ObjectPrincipal principal =
            new ObjectPrincipal(ID, "", getKnownRights(), getKnownLimits(), getRoleMap(), m_session, this, true);
        m_cacheAdmin.batch();
        principal.preloadRights(m_cacheAdmin, infoObject.getID(), progID);
        m_cacheAdmin.commit();
        principal.loadRights(m_rightsAdmin, infoObject.getID(), progID);
        return principal;
    }

    /**
     * See IPersistRights
     * @param rightsAdmin See IPersistRights
     */
    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException {
        if (m_principals != null) {
            // Does nothing if principals were never requested; rights are written once under "Any"
            // and once with an empty progID.
            m_principals.saveRights(rightsAdmin, infoObject.getID(), "Any");
            m_principals.saveRights(rightsAdmin, infoObject.getID(), "");
        }
    }

    /**
     * See IPersistRights; the same two saves as saveRights, through the newer rights admin.
     */
    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException {
        if (m_principals != null) {
            m_principals.saveRights2(rightsAdmin, infoObject.getID(), "Any");
            m_principals.saveRights2(rightsAdmin, infoObject.getID(), "");
        }
    }

    /**
     * See IRightsHolder
     * @return See IRightsHolder
     */
    public IRightID[] getKnownRights() throws SDKException {
        initializeRights();
        // Computed once and kept; later plugin changes are not seen. Array order follows HashSet
        // iteration.
        if (knownRights == null) {
            Set rights = new HashSet();
            // rights that are added separately after all plugins are processed
            Set rights0 = new HashSet();
            String[] progIDs = getCustomRightsProgIds();
            IPluginMgr pluginMgr =
                (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(
                    "",
                    m_session);
            for (int i = 0; i < progIDs.length; i++) {
                String progID = progIDs[i];
                IPluginInfo pinfo = pluginMgr.getPluginInfo(progID);
                // Every plugin info must implement IInternalPluginInfo for this cast.
                IInternalPluginInfo ipinfo = (IInternalPluginInfo) pinfo;
                IRightID[] kr = pinfo.getSecurityInfo().getKnownRights();
                boolean useOnlyOwn = ipinfo.isUseOnlyOwnRights();
                for (int j = 0; j < kr.length; j++)
                    classifyRight(progID, rights, kr[j], useOnlyOwn, rights0);
            }
            mergeRights(rights, rights0);
            knownRights = new IRightID[rights.size()];
            rights.toArray(knownRights);
        }
        return knownRights;
    }

    /**
     * See IRightsHolder
     * @return See IRightsHolder
     */
    public IRightID[] getKnownLimits() throws SDKException {
        initializeRights();
        if (knownLimits ==  null) {
            Set rights = new HashSet();
            Set rights0 = new HashSet();
            String[] progIDs = getCustomRightsProgIds();
            IPluginMgr pluginMgr =
                (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(
                    "",
                    m_session);
            for (int i = 0; i < progIDs.length; i++) {
                String progID = progIDs[i];
                IPluginInfo pinfo = pluginMgr.getPluginInfo(progID);
                IInternalPluginInfo ipinfo = (IInternalPluginInfo) pinfo;
                IRightID[] kr = pinfo.getSecurityInfo().getKnownLimits();
                boolean useOnlyOwn = ipinfo.isUseOnlyOwnRights();
                for (int j = 0; j < kr.length; j++)
                    classifyRight(progID, rights, kr[j], useOnlyOwn, rights0);
            }
            mergeRights(rights, rights0);
            knownLimits = new IRightID[rights.size()];
            rights.toArray(knownLimits);
        }
        return knownLimits;
    }

    /**
     * Sorts a right of a plugin. Rights of this object's own plugin always go
     * into rights2. Rights of other plugins go into rights2 too, unless that
     * plugin uses only its own rights; then only rights with high bits go
     * into rights2 and the others into rightsX.
     * @param progID ProgID of the knownRight's plugin
     * @param rights2 rights set to which knownRight may be added
     * @param knownRight the right that is known, to be integrated
     * @param notGlobal true if the plugin uses only its own rights
     * @param rightsX a location to put the right while we are still
     * collecting all rights that are added.
     */
    private void classifyRight(
            String progID,
            Set rights2,
            IRightID knownRight,
            boolean notGlobal,
            Set rightsX) {
        // Rights of this object's own plugin are always taken; with a null progID this branch
        // never runs.
        if (progID.equals(this.progID))
            rights2.add(knownRight);
        else {
            if (!notGlobal) {
                if (!rights2.contains(knownRight))
                    rights2.add(knownRight);
            } else {
                // For a plugin using only its own rights, low-ID rights are held back in rightsX
                // and merged only after all plugins are processed.
                if (SDKErrorCodes.hasHighBits(knownRight.getID()))
                    rights2.add(knownRight);
                else {
                    rightsX.add(knownRight);
                }
            }
        }
    }

    /**
     * @return a map from role to local IRole object
     */
    private HashMap getRoleMap() throws SDKException {
        initializeRights();
        // return a "map" of known roles as IRole objects.
        // make a new map if not yet created.
        if (roleMap == null) {
            // Roles are keyed by the plugin's IRole; rights from every plugin naming the same role
            // are added to one shared role object.
            roleMap = new HashMap(IRole.ALL_ROLES.length);
            String[] progIDs = getCustomRightsProgIds();
            // add roles specified with any plugin
            IPluginMgr pluginMgr =
                (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(
                    "",
                    m_session);
            for (int i = 0; i < progIDs.length; i++) {
                String progID = progIDs[i];
                IPluginInfo pinfo = pluginMgr.getPluginInfo(progID);
                IPluginRole[] roles = pinfo.getSecurityInfo().getPluginRoles();
                // for each role specified in this plugin's security info
                for (int j = 0; j < roles.length; j++) {
                    IRole role = roles[j].getRole();
                    IPersistRole prole = (IPersistRole) role;
                    IRightID[] rightIDs = roles[j].getRights();
                    IRole newRole = (IRole) roleMap.get(role);
                    if (newRole == null) {
                        newRole =
                            InfoStoreRole.getOrCreate(
                                prole.getID(),
                                prole.getDescriptionID());
                        roleMap.put(role, newRole);
                    }
                    IInternalPluginInfo ipinfo = (IInternalPluginInfo) pinfo;
                    // Fresh sets for each role of each plugin, so one plugin's deferred rights
                    // never leak into another's.
                    Set rightsX = new HashSet();
                    Set rights2 = new HashSet();
                    // add role with all rights of the plugin's role
                    for (int k = 0; k < rightIDs.length; k++)
                        classifyRight(progID, rights2, rightIDs[k], ipinfo.isUseOnlyOwnRights(), rightsX);
                    mergeRights(rights2, rightsX);
                    ((IPersistRole) newRole).addPluginRights((IRightID[]) rights2.toArray(new IRightID[rights2.size()]));
                }
            }
        }
        return roleMap;
    }

    /**
     * Adds every right of rightsX missing from rights2; on Sets this ends the same as addAll.
     */
    private static void mergeRights(Set rights2, Set rightsX) {
        Iterator r2Iter = rightsX.iterator();
        while (r2Iter.hasNext()) {
            Object obj = r2Iter.next();
            if (!rights2.contains(obj)) {
                rights2.add(obj);
            }
        }
    }

    /**
     * Returns the list of plugin progIDs which provide custom rights
     * and/or roles for this object.
     * @return A list of progIDs.
     */
    private String[] getCustomRightsProgIds() throws SDKException {
        // Computed once; a list taken from the parent while the object was new stays in use after
        // it is saved.
        if(progIDs == null) {
            ArrayHolder progIDHolder = new ArrayHolder();
            // If this object is new, the ID cannot be used, but the parentID can.
            int ID = infoObject.getID();
            // infoObject must be an InfoObject for this cast.
            if (((InfoObject) infoObject).isNew()) {
                ID = infoObject.getParentID();
            }
            m_rightsAdmin.getProgIdsWithCustomRights("#" + ID, "", progIDHolder);
            progIDs = (String[]) progIDHolder.get();
        }
        return progIDs;
    }

    /**
     * Loads all principals that are part of this object
     */
    private void loadObjectPrincipals(int pLevel) throws SDKException {
        // An existing set is reused and only its level changes, so added or edited principals
        // stay.
        initializeRights();
        if (m_principals == null) {
            m_principals = new ObjectPrincipalsImpl(getKnownRights(), getKnownLimits(), getRoleMap(), m_session, pLevel, this);
        } else {
            m_principals.setLevel(pLevel);
        }
        int ID = infoObject.getID();
        // Only level 1 loads explicit principals; any other value, even 0 or 3, does the full
        // load.
        if (pLevel == 1) {
            m_principals.loadExplicitPrincipals(m_cacheAdmin, m_rightsAdmin, ID);
        } else {
            // Principals are listed and preloaded into the cache before loadRights reads each one.
            m_principals.loadPrincipals(m_cacheAdmin, m_rightsAdmin, ID, progID);
            m_principals.loadRights(m_rightsAdmin, ID, progID);
        }
    }

    /**
     * Checks whether a right is applicable to this object and, if so,
     * whether it is granted.
     * @param rightID    ID of security right.
     * @return           <code>true</code> - applicable, <code>false</code> -
     *                   not applicablle
     * @throws SDKException    general SDK exception
     */
    public boolean isRightApplicable(int rightID) throws SDKException {
        // For a right with high bits, the high word must equal this object's type; a right for
        // another type returns true without a server check.
        InfoObject infoObject = (InfoObject) getInfoObject();
        boolean isApplicable = true;
        // If the right id has any high bits the first 2 bytes (16 bits) represent the object type
        if (SDKErrorCodes.hasHighBits(rightID)) {
            // and if the objectType doesn't match the object type of this right - it isn't applicable
            if (infoObject.getObjType() != SDKErrorCodes.getHighWord(rightID)) {
                isApplicable = false;
            }
        }
        if (isApplicable) {
            return checkRight(rightID);
        }
        // a right that is not applicable is reported as true
        return true;
    }

    /**
     * All four handles are fetched together, and only while m_rights is null.
     */
    protected void initializeRights() throws SDKException {
        if (m_rights == null) {
            m_rights = m_session.getRights();
            m_rightsAdmin = m_session.getRightsAdmin();
            m_cacheAdmin = m_session.getSecCacheAdmin();
            m_cache = m_session.getSecCache();
        }
    }

    /**
     * Return the handlerType for a given handlerName.
     * @throws SDKException if the handlerName is non-existant
     */
    public static int getCustomRightType(
            ISecuritySession session,
            String handlerName)
        throws SDKException {
        // Each call makes an info store through the factory; checkCustomRights calls this once per
        // right ID.
        IInternalInfoStore is =
            (IInternalInfoStore) InternalInfoStoreFactory
                .getFactory()
                .makeOCCA(session.getAPSName(), session);
        IPluginMgr pluginMgr = is.getPluginMgr();
        return pluginMgr.getPluginInfo(handlerName).getType();
    }

    /**
     * Called by ObjectPrincipal through IRightsHelper; preload is committed before loadRights
     * reads, as in getAnyPrincipal.
     */
    public void loadRights(ObjectPrincipal principal) throws SDKException {
        m_cacheAdmin.batch();
        principal.preloadRights(m_cacheAdmin, infoObject.getID(), progID);
        m_cacheAdmin.commit();
        principal.loadRights(m_rightsAdmin, infoObject.getID(), progID);
    }
}
