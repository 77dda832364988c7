/*
 * Holds an ordered list of persistable info objects and runs collection, wire packing, merging,
 * rights and copy operations over it. The list is filled either by initialize, which starts it
 * empty, or by startUnpack followed by any continueUnpack calls, which turn wire records into
 * plugin objects. The constructor leaves the list null, so one of these must run before methods
 * that walk it. Outgoing data goes through startPack, which resets a shared iterator, then
 * continuePack calls until null, with each batch capped near maxPackSize. copy and update create
 * or refresh objects through the plugin manager and page through package components from a store
 * opened on the source session, adding results to the same list.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CopyPolicy extends AbstractList implements IInfoObjects, IPersistInfoObjects, IPersistRights
{
    private List list;
    private ISecuritySession session;
    private IInfoStore infoStore;
    /**
     * Total size reported by the server in an ID-0 wire record, or -1 when none arrived, in which
     * case getResultSize falls back to the list size.
     */
    private int resultSize;
    /**
     * Cursor shared by startPack and continuePack. It keeps its position across calls, so each
     * object is packed at most once per pack run.
     */
    private Iterator packIterator;
    /**
     * Created lazily by getSecurityInfo over this collection and its session.
     */
    private ObjectSecurityInfo2 securityInfo;
    private static final int NO_RESULT_SIZE = -1;
    private static final Logger LOG;
    
    CopyPolicy() {
        this.resultSize = -1;
        this.list = null;
    }
    
    /**
     * Only dirty objects are asked to discard their changes. The cast means every element must be
     * an IPersistInfoObject.
     */
    public void cleanupChanges() {
        for (final IPersistInfoObject o : (List<IPersistInfoObject>)this.list) {
            if (o.isDirty()) {
                o.cleanupChanges();
            }
        }
        CopyPolicy.LOG.debug("cleanupChanges(): exit");
    }
    
    public void initialize(final ISecuritySession session, final IInfoStore infoStore) {
        this.session = session;
        this.infoStore = infoStore;
        this.list = new ArrayList();
    }
    
    /**
     * Returns true at the first dirty element, and false for an empty list.
     */
    public boolean isDirty() {
        for (final Object next : this.list) {
            if (((IPersistInfoObject)next).isDirty()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Rewinds the shared iterator to the start of the list. continuePack depends on this, since it
     * reads the iterator without resetting it.
     */
    public info_wire_ob[] startPack(final int maxPackSize, final boolean dirtyOnly, final boolean forSchedule) throws SDKException {
        if (CopyPolicy.LOG.isDebugEnabled()) {
            CopyPolicy.LOG.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule=" + forSchedule + ",maxPackSize=" + maxPackSize);
        }
        this.packIterator = this.list.iterator();
        return this.continuePack(maxPackSize, dirtyOnly, forSchedule);
    }
    
    /**
     * Returns null once the iterator is exhausted, which ends the pack run. An empty array can
     * still come back when dirtyOnly skips every remaining object.
     */
    public info_wire_ob[] continuePack(final int maxPackSize, final boolean dirtyOnly, final boolean forSchedule) throws SDKException {
        if (!this.packIterator.hasNext()) {
            return null;
        }
        final ArrayList list = new ArrayList(this.list.size());
        int n = 0;
        // Schedule mode packs every remaining object regardless of dirtiness. Schedulable objects
        // are prepared first, and each record gets the 0x1000000 option bit.
        if (forSchedule) {
            while (this.packIterator.hasNext()) {
                final IPersistInfoObject persistInfoObject = (IPersistInfoObject)this.packIterator.next();
                if (persistInfoObject instanceof AbstractSchedulableObject) {
                    ((AbstractSchedulableObject)persistInfoObject).prepareSchedule();
                }
                final info_wire_ob pack = persistInfoObject.pack(dirtyOnly);
                pack.options |= 0x1000000;
                list.add(pack);
                // A record's size is added only when more objects follow and the cap is positive,
                // so a zero or negative cap packs everything in one batch. The batch ends after
                // the record that pushes the total past the cap. For example, with cap 100 and
                // records of 60: after the first record the total is 60 and packing continues;
                // after the second it is 120, so the batch closes with two records.
                if (this.packIterator.hasNext() && maxPackSize > 0) {
                    n += WireSizeCalculator.sizeOfInfoWire(pack);
                    if (n > maxPackSize) {
                        break;
                    }
                    continue;
                }
            }
        }
        else {
            while (this.packIterator.hasNext()) {
                final IPersistInfoObject persistInfoObject2 = (IPersistInfoObject)this.packIterator.next();
                ((InfoObject)persistInfoObject2).prepareCommit();
                if (dirtyOnly && !persistInfoObject2.isDirty()) {
                    continue;
                }
                final info_wire_ob pack2 = persistInfoObject2.pack(dirtyOnly);
                list.add(pack2);
                if (this.packIterator.hasNext() && maxPackSize > 0) {
                    n += WireSizeCalculator.sizeOfInfoWire(pack2);
                    if (n > maxPackSize) {
                        break;
                    }
                    continue;
                }
            }
        }
        if (CopyPolicy.LOG.isDebugEnabled()) {
            CopyPolicy.LOG.debug("pack(): packed size=" + list.size());
        }
        return (info_wire_ob[])list.toArray(new info_wire_ob[list.size()]);
    }
    
    /**
     * Binds the session and store and replaces the list, so any earlier contents are dropped
     * before the records are unpacked.
     */
    public void startUnpack(final ISecuritySession session, final IInfoStore infoStore, final info_wire_ob[] array) throws SDKException {
        this.session = session;
        this.infoStore = infoStore;
        if (CopyPolicy.LOG.isDebugEnabled()) {
            CopyPolicy.LOG.debug("startUnpack(): wire objects size=" + array.length);
        }
        this.list = new ArrayList(array.length);
        this.continueUnpack(array);
        CopyPolicy.LOG.debug("startUnpack(): exit");
    }
    
    public void continueUnpack(final info_wire_ob[] array) throws SDKException {
        CopyPolicy.LOG.debug("continueUnpack(): enter");
        // The list must already exist, either from startUnpack or from initialize.
        CopyPolicy.LOG.assertNotNull(this.list, "m_list");
        for (int i = 0; i < array.length; ++i) {
            if (array[i].uid == 0) {
                // An object with ID 0 carries query metadata such as the total result size.
                if (CopyPolicy.LOG.isDebugEnabled()) {
                    CopyPolicy.LOG.debug("continueUnpack(): handling ID=0 object");
                }
                final IInfoObject infoObject = (IInfoObject)this.createInfoObject();
                ((IPersistInfoObject)infoObject).unpack(this.session, this, array[i]);
                final IProperty property = infoObject.properties().getProperty(PropertyIDs.SI_RESULT_SIZE);
                if (property != null) {
                    if (CopyPolicy.LOG.isDebugEnabled()) {
                        CopyPolicy.LOG.debug("continueUnpack(): result size=" + property.getValue());
                    }
                    // The size is copied out and the property cleared, so it does not stay on the
                    // metadata object.
                    this.resultSize = (int)property.getValue();
                    infoObject.properties().setProperty(PropertyIDs.SI_RESULT_SIZE, null);
                }
                final IProperty property2 = infoObject.properties().getProperty(PropertyIDs.SI_AGGREGATE_COUNT);
                // The metadata object is kept in the list only when SI_AGGREGATE_COUNT holds a
                // property bag. Otherwise it is dropped once its result size has been read.
                if (property2 == null || !(property2.getValue() instanceof IProperties)) {
                    continue;
                }
                CopyPolicy.LOG.debug("SI_AGGREGATE_COUNT found");
                this.list.add(infoObject);
            }
            else {
                // Masking keeps the low 15 bits of the wire type as the plugin lookup key.
                final int objType = array[i].objType & 0x7FFF;
                IPersistInfoObject pluginInterface;
                try {
                    pluginInterface = (IPersistInfoObject)this.infoStore.getPluginMgr().getPluginInterface(new Integer(objType), "desktop");
                }
                catch (SDKException ex) {
                    // An unknown type does not stop the unpack; the record is loaded into a
                    // generic object from createInfoObject instead.
                    CopyPolicy.LOG.warn("continueUnpack(): plugin not found, type=" + objType, ex);
                    pluginInterface = (IPersistInfoObject)this.createInfoObject();
                }
                pluginInterface.unpack(this.session, this, array[i]);
                this.list.add(pluginInterface);
            }
        }
        CopyPolicy.LOG.debug("continueUnpack(): exit");
    }
    
    /**
     * Overridable factory used for ID-0 records and for records whose plugin cannot be found.
     */
    protected Object createInfoObject() {
        return new InfoObject();
    }
    
    public void finishUnpack() throws SDKException {
    }
    
    /**
     * Indexes the incoming records by uid, then merges each into the list object with the same ID.
     * Records with no matching object are ignored, and for a repeated uid the later record
     * replaces the earlier one in the map.
     */
    public void merge(final info_wire_ob[] array) throws SDKException {
        final HashMap hashMap = new HashMap();
        for (int i = 0; i < array.length; ++i) {
            final info_wire_ob value = array[i];
            hashMap.put(new Integer(value.uid), value);
        }
        for (final Object next : this.list) {
            if (!(next instanceof IPersistInfoObject)) {
                continue;
            }
            final IPersistInfoObject persistInfoObject = (IPersistInfoObject)next;
            final info_wire_ob value2 = (info_wire_ob)hashMap.get(new Integer(((IInfoObject)persistInfoObject).getID()));
            if (value2 == null) {
                continue;
            }
            persistInfoObject.merge(value2);
        }
        CopyPolicy.LOG.debug("merge(): exit");
    }
    
    /**
     * Every element is cast to IPersistRights and saves its rights through the same admin, in list
     * order.
     */
    public void saveRights(final IRightsAdmin rightsAdmin) throws SDKException {
        for (final IPersistRights persistRights : (List<IPersistRights>)this.list) {
            persistRights.saveRights(rightsAdmin);
        }
    }
    
    public Object get(final int n) {
        return this.list.get(n);
    }
    
    public int size() {
        return this.list.size();
    }
    
    /**
     * Loads the plugin named by the plugin's prog ID, initializes it with a fresh ID from the
     * store and the plugin's type, and appends it. The store must implement INewID.
     */
    public IInfoObject add(final IPluginInfo pluginInfo) throws SDKException {
        final IPersistInfoObject pluginInterface = (IPersistInfoObject)this.infoStore.getPluginMgr().getPluginInterface(pluginInfo.getProgID(), "desktop");
        pluginInterface.initialize(this.session, this, ((INewID)this.infoStore).newID(), pluginInfo.getType());
        this.list.add(pluginInterface);
        return (IInfoObject)pluginInterface;
    }
    
    public void delete(final IInfoObject infoObject) throws SDKException {
        ((IPersistInfoObject)infoObject).delete();
    }
    
    /**
     * Modes 2 and 3 take a new ID from the store, while other modes keep the source ID. Only mode
     * 2 also goes on to copy package components, parented to the copy's ID. The cluster check
     * decides how copyObject resolves the plugin.
     */
    public IInfoObject copy(final IInfoObject infoObject, final int n) throws SDKException {
        ((InfoObject)infoObject).prepareCopy(this.session, n);
        final ObjectID_Ex objectID_Ex = needsNewId(n) ? ((INewID)this.infoStore).newID() : new ObjectID_Ex(infoObject.getID(), null);
        final boolean sameCluster = this.isSameCluster(infoObject);
        final IPersistInfoObject copyObject = this.copyObject(infoObject, objectID_Ex, n, sameCluster);
        if (n == 2) {
            this.copyChildren(infoObject, objectID_Ex.id, sameCluster);
        }
        return (IInfoObject)copyObject;
    }
    
    static boolean needsNewId(final int n) {
        return n == 3 || n == 2;
    }
    
    /**
     * In the same cluster, the plugin is found by the low 15 bits of the source type and the
     * source type is kept. Across clusters, it is found by prog ID and the type comes from this
     * store's plugin info. The new object is appended to this list.
     */
    private IPersistInfoObject copyObject(final IInfoObject infoObject, final ObjectID_Ex objectID_Ex, final int n, final boolean b) throws SDKException {
        int n2 = ((InfoObject)infoObject).getObjectType();
        Object progID;
        if (b) {
            progID = new Integer(((InfoObject)infoObject).getObjectType() & 0x7FFF);
        }
        else {
            progID = ((InfoObject)infoObject).getProgID();
            n2 = this.infoStore.getPluginMgr().getPluginInfo(progID).getType();
        }
        final IPersistInfoObject persistInfoObject = (IPersistInfoObject)this.infoStore.getPluginMgr().getPluginInterface(progID, "desktop");
        persistInfoObject.copy(this.session, this, objectID_Ex, infoObject, n);
        ((InfoObject)persistInfoObject).setObjectType(n2);
        this.list.add(persistInfoObject);
        return persistInfoObject;
    }
    
    /**
     * Argument i is the parent ID given to copies, b makes existing list objects with the same
     * CUID be refreshed instead of copied, and b2 is passed on as the same-cluster flag. Nothing
     * happens unless the source supports deep copy.
     */
    private void copyComponents(final IInfoObject infoObject, final int i, final boolean b, final boolean b2) throws SDKException {
        if (!((IPersistInfoObject)infoObject).isDeepCopySupported()) {
            return;
        }
        int n = 0;
        final IInfoStore openStore = this.openStore(infoObject);
        IInfoObjects infoObjects = null;
        // Page through the package components in ascending ID order.
        do {
            final IInfoObjects query = openStore.query("select * from ci_infoobjects where selectUsingProperty(" + infoObject.getID() + ", si_package_components, si_cuid)  and si_id > " + n + " order by si_id");
            if (query == null || query.size() == 0) {
                break;
            }
            if (infoObjects == null) {
                infoObjects = query;
            }
            else {
                infoObjects.merge(query);
            }
            final IInfoObject infoObject2 = (IInfoObject)query.get(query.size() - 1);
            // Paging continues from the last ID only while the first query's result size exceeds
            // the count gathered so far. For example, with a result size of 250 and 100 gathered,
            // the next query starts after the last ID; at 250 of 250, n becomes 0 and the loop
            // ends.
            n = ((infoObjects.getResultSize() > infoObjects.size() && infoObject2 != null) ? infoObject2.getID() : 0);
        } while (n > 0);
        if (infoObjects == null || infoObjects.size() == 0) {
            if (CopyPolicy.LOG.isInfoEnabled()) {
                CopyPolicy.LOG.info("source object " + infoObject.getID() + " contains no component objects");
            }
            return;
        }
        // Right 61 is checked on the gathered component collection. Without it, the copy fails
        // with NoRightChildren naming the parent ID.
        if (!((CopyPolicy)infoObjects).getSecurityInfo().checkRight(61)) {
            throw new SDKException.NoRightChildren(61, i);
        }
        // New IDs are reserved for every component up front but taken in order only by fresh
        // copies. ensureCapacity assumes the list is an ArrayList, as initialize and startUnpack
        // create.
        final ObjectID_Ex[] newIDs = ((INewID)this.infoStore).newIDs(infoObjects.size());
        ((ArrayList)this.list).ensureCapacity(this.list.size() + infoObjects.size());
        int n2 = 0;
        Object o = null;
        final Iterator<IInfoObject> iterator = infoObjects.iterator();
        while (iterator.hasNext()) {
            final IInfoObject next = iterator.next();
            IPersistInfoObject existing = null;
            if (b) {
                existing = this.findByCuid(next.getCUID());
            }
            // Components not found here are copied in mode 3 under parent i, with the source RUID
            // carried over when present. Matches are refreshed in place from the source component.
            if (existing == null) {
                final IPersistInfoObject copyObject = this.copyObject(next, newIDs[n2++], 3, b2);
                ((IInfoObject)copyObject).properties().setProperty(PropertyIDs.SI_PARENTID, i);
                if (next.getRUID() == null) {
                    continue;
                }
                ((IInfoObject)copyObject).properties().setProperty(PropertyIDs.SI_RUID, next.getRUID());
            }
            else {
                existing.update(this.session, next);
            }
        }
    }
    
    /**
     * Works only across clusters. It refreshes the list object with the source's CUID, then syncs
     * components with CUID matching. It fails for a same-cluster source, for a source without
     * right 61, or when no object here has the CUID.
     */
    public IInfoObject update(final IInfoObject infoObject) throws SDKException {
        if (this.isSameCluster(infoObject)) {
            throw new SDKException.SameDeployment();
        }
        if (!infoObject.getSecurityInfo().checkRight(61)) {
            throw new SecurityRightException.NoRightException(61, infoObject.getID(), infoObject.getTitle());
        }
        IPersistInfoObject cuid = null;
        cuid = this.findByCuid(infoObject.getCUID());
        if (cuid == null) {
            throw new SDKException.ObjectNotFound(infoObject.getCUID());
        }
        cuid.update(this.session, infoObject);
        this.syncChildren(infoObject, ((IInfoObject)cuid).getID());
        return (IInfoObject)cuid;
    }
    
    /**
     * Cluster names are compared ignoring case.
     */
    private boolean isSameCluster(final IInfoObject infoObject) {
        return ((InfoObject)infoObject).getSession().getClusterName().equalsIgnoreCase(this.session.getClusterName());
    }
    
    /**
     * Linear scan returning the first object with an equal CUID, or null when none matches.
     */
    private IPersistInfoObject findByCuid(final String s) throws SDKException {
        IPersistInfoObject infoObject = null;
        for (final IInfoObject next : (List<IInfoObject>)this.list) {
            if (next.getCUID().equals(s)) {
                infoObject = (IPersistInfoObject)next;
                break;
            }
        }
        return infoObject;
    }
    
    private void copyChildren(final IInfoObject infoObject, final int n, final boolean b) throws SDKException {
        this.copyComponents(infoObject, n, false, b);
    }
    
    private void syncChildren(final IInfoObject infoObject, final int n) throws SDKException {
        this.copyComponents(infoObject, n, true, false);
    }
    
    /**
     * Opens a store on the source object's own session and APS name, so component queries read
     * from the source side.
     */
    private IInfoStore openStore(final IInfoObject infoObject) throws SDKException {
        final ISecuritySession session = ((InfoObject)infoObject).getSession();
        return (IInfoStore)InfoStoreFactory.getFactory().makeOCCA(session.getAPSName(), session);
    }
    
    /**
     * The argument must be a CopyPolicy with the same APS version and the exact same cluster name.
     * Its objects are appended unless their ID is already in this list, so existing entries here
     * take precedence.
     */
    public void merge(final IInfoObjects infoObjects) throws SDKException {
        final int aPSVersion = this.session.getAPSVersion();
        final int aPSVersion2 = ((CopyPolicy)infoObjects).session.getAPSVersion();
        if (aPSVersion != aPSVersion2) {
            throw new SDKException.DifferentEnterpriseVersion(aPSVersion, aPSVersion2);
        }
        final String clusterName = this.session.getClusterName();
        final String clusterName2 = ((CopyPolicy)infoObjects).session.getClusterName();
        if (!clusterName.equals(clusterName2)) {
            throw new SDKException.DifferentDeployment(clusterName, clusterName2);
        }
        final HashSet set = new HashSet(this.size(), 0.9f);
        for (int i = 0; i < this.list.size(); ++i) {
            final int id = ((IInfoObject)this.list.get(i)).getID();
            set.add(new Integer(id));
        }
        final List otherList = ((CopyPolicy)infoObjects).list;
        for (int j = 0; j < otherList.size(); ++j) {
            final IInfoObject infoObject = (IInfoObject)otherList.get(j);
            final int id2 = infoObject.getID();
            if (!set.contains(new Integer(id2))) {
                this.list.add(infoObject);
            }
        }
    }
    
    /**
     * Commits the files of each info object whose ID is not in the skip set; a null set skips
     * nothing. Failures from getFiles or commit go to the collector, so later objects are still
     * processed, and the collector is closed after the loop.
     */
    void commitFiles(final Set set) throws SDKException {
        final SDKExceptionsCollector sdkExceptionsCollector = new SDKExceptionsCollector();
        for (final Object next : this.list) {
            if (!(next instanceof IInfoObject)) {
                continue;
            }
            final IInfoObject infoObject = (IInfoObject)next;
            if (set != null && set.contains(new Integer(infoObject.getID()))) {
                continue;
            }
            Object o = null;
            commitBlock: {
                // InfoObject instances hand over their file objects directly, while other types go
                // through getFiles, which can throw.
                if (infoObject instanceof InfoObject) {
                    o = ((InfoObject)infoObject).getFileObjects();
                }
                else {
                    try {
                        o = infoObject.getFiles();
                    }
                    catch (SDKException ex) {
                        sdkExceptionsCollector.collect(ex);
                        break commitBlock;
                    }
                }
                if (o == null) {
                    continue;
                }
                try {
                    ((IFiles)o).commit();
                }
                catch (SDKException ex) {
                    sdkExceptionsCollector.collect(ex);
                }
            }
        }
        sdkExceptionsCollector.close();
    }
    
    /**
     * Aborts pending file changes for each info object not skipped. Only failures from getFiles
     * are collected; such objects are then passed over.
     */
    void abortFiles(final Set set) throws SDKException {
        final SDKExceptionsCollector sdkExceptionsCollector = new SDKExceptionsCollector();
        for (final Object next : this.list) {
            if (!(next instanceof IInfoObject)) {
                continue;
            }
            final IInfoObject infoObject = (IInfoObject)next;
            if (set != null && set.contains(new Long(infoObject.getID()))) {
                continue;
            }
            Object o = null;
            if (infoObject instanceof InfoObject) {
                o = ((InfoObject)infoObject).getFileObjects();
            }
            else {
                try {
                    o = infoObject.getFiles();
                }
                catch (SDKException ex) {
                    sdkExceptionsCollector.collect(ex);
                    continue;
                }
            }
            if (o != null) {
                ((IFiles)o).abort();
            }
        }
        sdkExceptionsCollector.close();
    }
    
    /**
     * With no server-reported size, this is the current list size; otherwise it is the value
     * stored by continueUnpack, which can exceed size() when results are paged.
     */
    public int getResultSize() {
        if (this.resultSize != -1) {
            return this.resultSize;
        }
        return this.size();
    }
    
    /**
     * A null set cleans every dirty object. Otherwise, objects whose ID is in the set are left
     * untouched.
     */
    void cleanupDirtyChanges(final Set set) {
        for (final IPersistInfoObject o : (List<IPersistInfoObject>)this.list) {
            final IInfoObject infoObject = (IInfoObject)o;
            if (set == null || !set.contains(new Integer(infoObject.getID()))) {
                if (!o.isDirty()) {
                    continue;
                }
                o.cleanupChanges();
            }
        }
    }
    
    private ISecurityInfo getSecurityInfo() {
        if (this.securityInfo == null) {
            this.securityInfo = new ObjectSecurityInfo2(this, this.session);
        }
        return this.securityInfo;
    }
    
    static {
        // Logs under the InfoObjects category name rather than this class's own name.
        LOG = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObjects");
    }
}
