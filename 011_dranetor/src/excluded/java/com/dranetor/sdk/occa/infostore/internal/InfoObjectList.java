package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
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
import java.util.Map;
import java.util.Set;

/**
 * The container of InfoObjects.
 */
class InfoObjectList
        extends AbstractList
        implements
            IInfoObjects,
            IInternalInfoObjects,
            IPersistInfoObjects,
            IPersistRights {

    /**
     * Holds the objects of one query or batch in order; packing, unpacking, copy and merge all
     * work on the items list. The logger is registered under the InfoObjects name rather than this
     * class name.
     */
    private static final ILogger log = LoggerFactory
            .getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObjects");

    /**
     * Result size not set.
     */
    private static final int UNSET = -1;

    /**
     * The list of InfoObjects.
     */
    private List items;

    /**
     * The session with which to obtain plugins.
     */
    private ISecuritySession session;

    /**
     * The InfoStore.
     */
    protected IInternalInfoStore store;

    /**
     * Store the result size.
     */
    private int resultSize = UNSET;

    // used by startPack/continuePack/fireEvents
    private Iterator iterator;

    // Security Info
    private ObjectSecurityInfo securityInfo;

    /**
     * Leaves items null, so initialize or startUnpack must run before any other method that
     * touches the list.
     */
    InfoObjectList() {
        items = null;
        return;
    }

    /**
     * Only dirty objects are asked to clean up; clean ones are left as they are.
     */
    public void cleanupChanges() {
        for (Iterator i = items.iterator(); i.hasNext();) {
            IPersistInfoObject obj = (IPersistInfoObject) i.next();
            if (obj.isDirty()) {
                obj.cleanupChanges();
            }
        }
        log.debug("cleanupChanges(): exit");
    }

    /**
     * Replaces the item list with an empty one, dropping anything held before.
     */
    public void initialize(final ISecuritySession session,
            final IInternalInfoStore store) {
        this.session = session;
        this.store = store;
        items = new ArrayList();
    }

    public boolean isDirty() {
        for (Iterator i = items.iterator(); i.hasNext();) {
            IPersistInfoObject obj = (IPersistInfoObject) i.next();
            if (obj.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Begins a packing pass: the shared iterator is reset to the first item and the first batch is
     * returned. Later batches come from continuePack until it returns null.
     */
    public info_wire_ob3[] startPack(final int packSize, final boolean dirtyOnly,
            final int scheduleFlag) throws SDKException {
        if (log.isDebugEnabled())
            log.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule="
                    + scheduleFlag + ",maxPackSize=" + packSize);
        info_wire_ob3[] result;
        iterator = items.iterator();
        result = continuePack(packSize, dirtyOnly, scheduleFlag);
        return result;
    }

    /**
     * Resumes from where the previous batch stopped. scheduleFlag 1 and 2 go to packInto with
     * their own event and option flags, 0 and 3 use the loop below, and any other value throws
     * OutOfRange.
     */
    public info_wire_ob3[] continuePack(final int packSize,
            final boolean dirtyOnly, final int scheduleFlag)
            throws SDKException {
        List packed;
        // Null, not an empty array, marks the end of the pass.
        if (!iterator.hasNext()) {
            // nothing left to pack
            return null;
        }
        info_wire_ob3[] result;
        packed = new ArrayList(items.size());
        int size = 0;    // used to determine if we will need to stop and
                         // send what we have so far
        if (scheduleFlag == 1) {
            packInto(dirtyOnly, packed, packSize, size, 3, 16777216);
        } else if (scheduleFlag == 2) {
            packInto(dirtyOnly, packed, packSize, size, 7, 67108864);
        } else if (scheduleFlag == 0 || scheduleFlag == 3) {
            for (; iterator.hasNext();) {
                IPersistInfoObject obj = (IPersistInfoObject) iterator.next();
                if (!dirtyOnly || obj.isDirty()) {
                    // Objects with flag 2097152 get listener 4, all others listener 2.
                    IInfoObjectEventListener listener = null;
                    // cases flagged as components are handled differently
                    if (((InfoObject) obj).hasFlag(2097152)) {
                        listener = obj.getInfoObjectEventListener(4);
                    } else {
                        listener = obj.getInfoObjectEventListener(2);
                    }
                    if (listener != null) {
                        final IPersistInfoObject fo = obj;
                        listener.process(new AbstractInfoObjectEvent() {
                            public IPersistInfoObject getInfoObject() {
                                return fo;
                            }
                        });
                    }
                    // Dirtiness is tested again because the listener has run since the first
                    // check; an object the listener leaves clean is not packed.
                    if (!dirtyOnly || obj.isDirty()) {
                        info_wire_ob3 wire = obj.pack(dirtyOnly);
                        if (scheduleFlag == 3) {
                            // Mode 3 packs like mode 0 but sets an extra option bit on each wire.
                            wire.options |= 536870912;
                        }
                        packed.add(wire);
                        // Size is only counted while more items remain and packSize is positive,
                        // so packSize <= 0 means no limit. The object that crosses the limit is
                        // still added: with packSize 1000 and wires estimated at 400, 400 and 300,
                        // the batch holds all three (1100) and the next call starts at the fourth.
                        if (iterator.hasNext() && packSize > 0) {
                            size += WireSizeEstimator.sizeOf(wire);
                            if (size > packSize) {
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            throw new SDKException.OutOfRange(scheduleFlag, 0, 2);
        }
        if (log.isDebugEnabled())
            log.debug("pack(): packed size=" + packed.size());
        // If dirtyOnly skipped every remaining object this is an empty array rather than null; the
        // iterator is then exhausted, so the next call returns null.
        result = new info_wire_ob3[packed.size()];
        return (info_wire_ob3[]) packed.toArray(result);
    }

    /**
     * Packing loop for scheduleFlag 1 and 2. It does not filter on dirtyOnly: every remaining
     * object gets the event and a wire, and dirtyOnly only reaches pack(). size is a copy of the
     * caller's counter, so the running total is not returned.
     */
    private void packInto(final boolean dirtyOnly, List packed,
            final int packSize, int size, int eventFlag, int packFlag)
            throws SDKException {
        for (; iterator.hasNext();) {
            final IPersistInfoObject obj = (IPersistInfoObject) iterator
                    .next();
            IInfoObjectEventListener listener = obj
                    .getInfoObjectEventListener(eventFlag);
            if (listener != null) {
                // This event also exposes the store, which the mode 0 and 3 events do not.
                listener.process(new AbstractInfoObjectEvent() {
                    public IPersistInfoObject getInfoObject() {
                        return obj;
                    }
                    public IInternalInfoStore getInfoStore() {
                        return InfoObjectList.this.store;
                    }
                });
            }
            info_wire_ob3 wire = obj.pack(dirtyOnly);
            // Every wire in the batch carries packFlag on top of the options pack() set.
            wire.options |= packFlag;// 16777216; or 67108864;
            packed.add(wire);
            if (iterator.hasNext() && packSize > 0) {
                size += WireSizeEstimator.sizeOf(wire);
                if (size > packSize) {
                    break;
                }
            }
        }
    }

    /**
     * Sends event 6 to objects with flag 2097152 and event 5 to the rest. It reuses the iterator
     * field, so calling it between startPack and the last continuePack loses the packing position.
     */
    void fireEvents() throws SDKException {
        iterator = items.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        for (; iterator.hasNext();) {
            final IPersistInfoObject obj = (IPersistInfoObject) iterator
                    .next();
            IInfoObjectEventListener listener = null;
            if (((InfoObject) obj).hasFlag(2097152)) {
                listener = obj.getInfoObjectEventListener(6);
                if (listener != null) {
                    listener.process(new AbstractInfoObjectEvent() {
                        public IPersistInfoObject getInfoObject() {
                            return obj;
                        }
                    });
                }
            } else {
                listener = obj.getInfoObjectEventListener(5);
                if (listener != null) {
                    listener.process(new AbstractInfoObjectEvent() {
                        public IPersistInfoObject getInfoObject() {
                            return obj;
                        }
                    });
                }
            }
        }
    }

    /**
     * Stores the session and store, then replaces items with a list sized for the incoming wires;
     * objects held before are dropped.
     */
    public void startUnpack(final ISecuritySession session,
            final IInternalInfoStore store,
            final info_wire_ob3[] wire_infoObjects) throws SDKException {
        this.session = session;
        this.store = store;
        if (log.isDebugEnabled())
            log.debug(
                    "startUnpack(): wire objects size="
                            + wire_infoObjects.length);
        items = new ArrayList(wire_infoObjects.length);
        continueUnpack(wire_infoObjects);
        log.debug("startUnpack(): exit");
        return;
    }

    /**
     * Appends the objects decoded from the wires to items. Requires items to be non-null, so
     * initialize or startUnpack must have run.
     */
    public void continueUnpack(final info_wire_ob3[] wire_infoObjects)
            throws SDKException {
        IPersistInfoObject obj;
        IProperty p;
        log.debug("continueUnpack(): enter");
        log.assertNotNull(items, "m_list");
        for (int i = 0; i < wire_infoObjects.length; ++i) {
            // A wire with uid 0 is read for SI_RESULT_SIZE and SI_AGGREGATE_COUNT rather than
            // added as a regular object.
            if (wire_infoObjects[i].uid == 0) {
                if (log.isDebugEnabled()) {
                    log.debug("continueUnpack(): handling ID=0 object");
                }
                final IInfoObject eo = (IInfoObject) newInfoObject2();
                obj = (IPersistInfoObject) eo;
                obj.unpack(session, this, wire_infoObjects[i]);
                // Clearing changes right after unpack makes loaded objects start clean, so isDirty
                // only reports later edits.
                obj.cleanupChanges();
                p = eo.properties().getProperty(PropertyIDs.SI_RESULT_SIZE);
                if (p != null) {
                    if (log.isDebugEnabled())
                        log.debug("continueUnpack(): result size="
                                + p.getValue());
                    // Each uid-0 wire overwrites the stored size, so the last one wins.
                    this.resultSize = ((Integer) p.getValue()).intValue();
                    eo.properties().setProperty(PropertyIDs.SI_RESULT_SIZE,
                            null);
                }
                p = eo.properties().getProperty(
                        PropertyIDs.SI_AGGREGATE_COUNT);
                // The uid-0 object is kept only when it carries an aggregate count bag; otherwise
                // it is discarded.
                if (p != null && p.getValue() instanceof IProperties) {
                    log.debug("SI_AGGREGATE_COUNT found");
                    items.add(eo);
                }
            } else {
                // Only the low 15 bits select the plugin; for example objType 32773 (0x8005) looks
                // up type 5.
                int type = wire_infoObjects[i].objType & 32767;
                obj = null;
                // A missing desktop plugin falls back to createInfoObject, which picks a plain or
                // schedulable object from the plugin info; a plugin missing at the CMS falls back
                // to a plain InfoObject.
                try {
                    obj = (IPersistInfoObject) store.getPluginMgr()
                            .getPluginInterface(new Integer(type),
                                    "desktop");
                } catch (SDKException.PluginNotFound e) {
                    log.warn(
                            "continueUnpack(): plugin not found, type="
                                    + type,
                            e);
                    obj = (IPersistInfoObject) createInfoObject(new Integer(
                            type));
                } catch (SDKException.PluginNotFoundAtCMS e) {
                    obj = (IPersistInfoObject) newInfoObject2();
                }
                // Same order as above: unpack, clear changes, then add.
                obj.unpack(session, this, wire_infoObjects[i]);
                obj.cleanupChanges();
                items.add(obj);
            }
        }
        log.debug("continueUnpack(): exit");
    }

    /**
     * Factory for the plain object; a subclass can override it to supply another type.
     */
    protected Object newInfoObject2() {
        return new InfoObject();
    }

    /**
     * type may be an IPluginInfo or a key the plugin manager resolves, such as a type Integer or a
     * progID. Returns a SchedulableInfoObject when the plugin is schedulable, otherwise the result
     * of newInfoObject2. Any failure in the lookup, including a Throwable that is not an
     * SDKException, also yields that fallback.
     */
    protected Object createInfoObject(final Object type) {
        Object obj = null;
        try {
            IPluginInfo info = null;
            if (type instanceof IPluginInfo) {
                info = (IPluginInfo) type;
            } else {
                info = store.getPluginMgr().getPluginInfo(type);
            }
            if (info != null && info.isSchedulable()) {
                obj = new SchedulableInfoObject();
            }
        } catch (Throwable e) {
            if (log.isWarnEnabled()) {
                log.warn(
                        "newInfoObject(): plugin info not found, type="
                                + type,
                        e);
            }
            obj = null;
        }
        if (obj == null) {
            obj = newInfoObject2();
        }
        return obj;
    }

    public void finishUnpack() throws SDKException {
        return;
    }

    /**
     * Merges server wires into matching objects by ID. Objects without a matching wire are left
     * unchanged, wires with no matching object are ignored, and when two wires share a uid the
     * later one wins.
     */
    public void merge(final info_wire_ob3[] wire_infoObjects)
            throws SDKException {
        if (wire_infoObjects.length == 0) {
            return;
        }
        info_wire_ob3 wire = null;
        Map wireMap = new HashMap();
        for (int i = 0; i < wire_infoObjects.length; ++i) {
            wire = wire_infoObjects[i];
            wireMap.put(new Integer(wire.uid), wire);
        }
        for (Iterator i = items.iterator(); i.hasNext();) {
            final Object o = i.next();
            // Only IPersistInfoObject items can take a merge; others are skipped.
            if (o instanceof IPersistInfoObject) {
                IPersistInfoObject obj = (IPersistInfoObject) o;
                wire = (info_wire_ob3) wireMap.get(new Integer(((IInfoObject) obj)
                        .getID()));
                if (wire != null) {
                    obj.merge(wire);
                }
            }
        }
        if (log.isDebugEnabled())
            log.debug("merge(): exit");
    }

    /**
     * Every item must implement IPersistRights; the first exception from saveRights stops the
     * loop.
     */
    public void saveRights(final IRightsAdmin rights) throws SDKException {
        for (Iterator i = items.iterator(); i.hasNext();) {
            IPersistRights ir = (IPersistRights) i.next();
            ir.saveRights(rights);
        }
    }

    /**
     * The array based accessor.
     * @param index the index to retrieve
     */
    public Object get(final int index) {
        return items.get(index);
    }

    /**
     * The size accessor.
     */
    public int size() {
        return items.size();
    }

    /**
     * Add an InfoObject.
     */
    public void add(final IInfoObject obj) throws SDKException {
        items.add(obj);
    }

    /**
     * Add a new InfoObject.
     * @param pluginInfo The plugin info.
     * @return The new InfoObject is returned.
     */
    public IInfoObject add(final IPluginInfo pluginInfo) throws SDKException {
        // A missing plugin falls back to createInfoObject with pluginInfo. The new object gets a
        // fresh ID from the store and is appended to items.
        IPersistInfoObject obj;
        try {
            obj = (IPersistInfoObject) store.getPluginMgr()
                    .getPluginInterface(pluginInfo.getProgID(),
                            "desktop");
        } catch (SDKException.PluginNotFound e) {
            log.warn("add(): plugin not found, progid="
                    + pluginInfo.getProgID(), e);
            obj = (IPersistInfoObject) createInfoObject(pluginInfo);
        }
        int type = pluginInfo.getType();
        obj.initialize(session, this, ((INewID) store).newID(), type);
        items.add(obj);
        return (IInfoObject) obj;
    }

    /**
     * Delete an InfoObject.
     */
    public void delete(final IInfoObject info) throws SDKException {
        IPersistInfoObject obj = (IPersistInfoObject) info;
        // The object stays in items; deletion is left to the object itself.
        obj.delete();
    }

    /**
     * Copy an InfoObject.
     */
    public IInfoObject copy(final IInfoObject original, final int mode)
            throws SDKException {
        // Listener 1 runs before any ID is allocated or object copied, and sees the original, the
        // session and the mode.
        IInfoObjectEventListener listener = ((IPersistInfoObject) original)
                .getInfoObjectEventListener(1);
        if (listener != null) {
            final IPersistInfoObject originalObj = (IPersistInfoObject) original;
            listener.process(new AbstractInfoObjectEvent() {
                public IPersistInfoObject getInfoObject() {
                    return originalObj;
                }
                public ISecuritySession getSecuritySession() {
                    return InfoObjectList.this.session;
                }
                public int getMode() {
                    return mode;
                }
            });
        }
        ObjectID_Ex newID = null;
        // Modes 2 and 3 allocate a new ID; any other mode reuses the original's ID.
        if (needsNewId(mode)) {
            newID = ((INewID) store).newID();
        } else {
            newID = new ObjectID_Ex(original.getID(), null);
        }
        // Decides whether the copy looks up its plugin by type number or by progID.
        boolean isSameDeployment = isSameDeployment(original);

        ///////////////////////////////////////////////////
        // copy the parent object
        ///////////////////////////////////////////////////
        IPersistInfoObject obj = copyObject(original, newID, mode,
                isSameDeployment);

        ///////////////////////////////////////////////////
        // copy the children
        ///////////////////////////////////////////////////
        if (mode == 2) {
            // Only mode 2 also copies the original's components, parented to the new ID.
            copyComponentsFlagged(original, newID.id, isSameDeployment);
        }

        return (IInfoObject) obj;
    }

    /**
     * Check the mode for the need to get a new ID.
     */
    static boolean needsNewId(int mode) {
        return (mode == 3)
                || (mode == 2);
    }

    /**
     * This is a shared implementation used by both copy and copyComponents.
     * @param original    the object to copy
     * @param newID        the ID of the new object
     * @param mode        copy mode
     */
    private IPersistInfoObject copyObject(IInfoObject original,
            ObjectID_Ex newID, int mode, boolean isSameDeployment)
            throws SDKException {
        Object obj;
        int type = ((InfoObject) original).getObjType();
        Object type_or_progID;
        // Within the same cluster the type number is used directly, masked to 15 bits; across
        // clusters the progID is used, and the type number is re-read from this cluster's plugin
        // info so the copy gets the local number.
        type_or_progID = isSameDeployment ? (Object) new Integer(
                (((InfoObject) original).getObjType() & 32767))
                : (Object) (((InfoObject) original).getProgID());
        if (isSameDeployment == false) {
            // look up the type by progID in this deployment
            IPluginInfo pInfo = store.getPluginMgr().getPluginInfo(
                    type_or_progID);
            type = pInfo.getType();
        }
        try {
            obj = store.getPluginMgr().getPluginInterface(type_or_progID,
                    "desktop");
        } catch (SDKException.PluginNotFound e) {
            log.warn("add(): plugin not found, progid="
                    + type_or_progID, e);
            obj = createInfoObject(type_or_progID);
        }
        ((IPersistInfoObject) obj).copy(session, this, newID, original, mode);
        // set the original type to the new one.       
        ((InfoObject) obj).setObjType(type);
        // setObjType has run after copy(), so the type chosen above replaces the one copy()
        // brought from the original.
        items.add(obj);
        return (IPersistInfoObject) obj;
    }

    /**
     * Copy the component objects of the target object under the new parent.
     *
     * @param isSameDeployment whether the target comes from this deployment.
     */
    private void copyComponentsFlagged(IInfoObject target, int newTargetID,
            boolean isSameDeployment) throws SDKException {
        // Components are always copied, never matched by CUID.
        copyComponents(target, newTargetID, false, isSameDeployment);
    }

    /**
     * Update the component objects for the target object.
     * This assumes that exact CUID matches is the goal of the update component gathering.
     */
    private void updateComponents(IInfoObject target, int newTargetID)
            throws SDKException {
        // Matches existing items by CUID and looks plugins up by progID, since update() only
        // reaches here for a source from another deployment.
        copyComponents(target, newTargetID, true, false);
    }

    /**
     * This is a shared implementation of the copyComponentsFlagged and updateComponents.
     *
     * @param parentID - the parent ID set on newly created component objects.
     * @param cuidMatch - set to true for a update operation, existing objects with
     * a matching CUID are updated instead of copied.
     */
    private void copyComponents(IInfoObject src, int parentID,
            boolean cuidMatch, boolean isSameDeployment) throws SDKException {
        // if deep copy is not supported there is nothing to copy.        
        if (!((IPersistInfoObject) src).isDeepCopySupported())
            return;
        // use a separate view of the database for the query
        IInternalInfoStore store2 = newStore(src);
        StringBuffer query;
        IInfoObjects rs = null;
        IInfoObjects results = null;
        // Results are fetched in pages ordered by si_id; lastID is the last ID seen, 0 meaning
        // start from the beginning.
        int lastID = 0;
        IInfoObject lastObj;
        do {
            // use a subquery to get the id's needed
            query = new StringBuffer();
            query
                    .append(
                            "select * from ci_infoobjects where selectUsingProperty(")
                    .append(src.getID()).append(
                            ", si_package_components, si_cuid) ")
                    .append(" and si_id > ").append(lastID).append(
                            " order by si_id");
            rs = store2.query(query.toString());
            // A null or empty page ends paging.
            if (rs == null || rs.size() == 0)
                break;
            if (results == null) {
                results = rs;
            } else {
                results.merge(rs);
            }
            // set the new lastID -and- check for more rows
            lastObj = (IInfoObject) rs.get(rs.size() - 1);
            // Another page is requested only while the server's result size exceeds the rows
            // gathered so far. If no result size came back, getResultSize equals size() and paging
            // stops after one page. Example: result size 250, 100 rows so far, last ID 9120, so
            // the next query asks for si_id > 9120.
            lastID = (results.getResultSize() > results.size()) && lastObj
                    != null ? (int) lastObj.getID() : 0;
        } while (lastID > 0);
        if (results == null || results.size() == 0) {
            if (log.isInfoEnabled()) {
                log.info("source object " + src.getID()
                        + " contains no component objects");
            }
            return;
        }
        // throw a no rights exception (simple precheck, doesn't save anything on server)
        if (!((InfoObjectList) results).getRights().checkRight(61)) {
            // Checked on the whole component set before any ID is allocated or object created, so
            // a refusal leaves items unchanged.
            throw new SDKException.NoRightChildren(61, parentID);
        }
        // One ID per component is requested up front; in update mode, components whose CUID
        // already matches leave their IDs unused.
        ObjectID_Ex[] newIDs = ((INewID) store).newIDs(results.size());
        ((ArrayList) items).ensureCapacity(items.size() + results.size());
        int i = 0;
        IPersistInfoObject target = null;
        for (Iterator i2 = results.iterator(); i2.hasNext();) {
            IInfoObject child = (IInfoObject) i2.next();
            target = null;
            // In update mode an item with the same CUID is updated in place; otherwise a new copy
            // is made with mode 3, parented to parentID, with the RUID carried over when present.
            if (cuidMatch) {
                target = findByCuid(child.getCUID());
            }
            if (target == null) {
                target = copyObject(child, newIDs[i++],
                        3, isSameDeployment);
                ((IInfoObject) target).properties().setProperty(
                        PropertyIDs.SI_PARENTID, parentID);
                // copy the RUID
                if (null != child.getRUID()) {
                    ((IInfoObject) target).properties().setProperty(
                            PropertyIDs.SI_RUID, child.getRUID());
                }
            } else {
                // update only
                target.update(session, child);
            }
        }
    }

    /**
     * Update an InfoObject.<br><br>
     * 
     * @see #merge(IInfoObjects)
     */
    public IInfoObject update(IInfoObject info) throws SDKException {
        // objects from the same deployment cannot be updated this way
        if (isSameDeployment(info)) {
            throw new SDKException.SameDeployment();
        }
        // Requires right 61 on the source object; the target is then found by CUID among the items
        // already in this list.
        final ISecurityInfo sec = info.getSecurityInfo();
        boolean allowed = sec.checkRight(61);
        if (!allowed) {
            throw new SecurityRightException.NoRightException(
                    61, info.getID(), info
                            .getTitle());
        }
        IPersistInfoObject result = null;
        // check if the object already exists in the Info Object list
        result = findByCuid(info.getCUID());
        if (result == null) {
            throw new SDKException.ObjectNotFound(info.getCUID());
        }
        result.update(session, info);
        // Components are gathered under the existing object's ID, not the source's.
        updateComponents(info, ((IInfoObject) result).getID());
        return (IInfoObject) result;
    }

    /**
     * Get the Batch Security Items.
     * @return batch security items
     */
    public IBatchSecurityItems getBatchSecurityItems() throws SDKException {
        return new BatchSecurityItemList(session);
    }

    /**
     * Determine if the given object is from the same deployment.
     */
    private boolean isSameDeployment(final IInfoObject target) {
        // Get the Session objects used to obtain the source and target resources
        ISecuritySession targetSession = ((InfoObject) target).getSession();
        // Deployments are compared by cluster name, ignoring case.
        ISecuritySession thisSession = this.session;
        // Get the Server names for the comparison
        String targetServer = targetSession.getClusterName();
        String thisServer = thisSession.getClusterName();
        return targetServer.equalsIgnoreCase(thisServer);
    }

    /**
     * Attempt to find a matching CUID in the current InfoObject list.
     * @param cuid  The CUID of the object to find.
     */
    private IPersistInfoObject findByCuid(final String cuid)
            throws SDKException {
        IPersistInfoObject result = null;
        for (Iterator i2 = items.iterator(); i2.hasNext();) {
            final IInfoObject info = (IInfoObject) i2.next();
            // Linear scan; returns the first item with an equal CUID, or null.
            if (info.getCUID().equals(cuid)) {
                result = (IPersistInfoObject) info;
                break;
            }
        }
        return result;
    }

    /**
     * Return a new store interface for the session of the given object,
     * using the same APS.
     */
    private IInternalInfoStore newStore(final IInfoObject original)
            throws SDKException {
        ISecuritySession session = ((InfoObject) original).getSession();
        // Queries through this store run with the given object's session against its APS,
        // independent of this list's store.
        IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory
                .getFactory()
                .makeOCCA(session.getAPSName(), session);
        return store;
    }

    /**
     * Merge the previous results with a new result set.<br>
     * <br>
     * Objects whose IDs are already present are skipped.
     */
    public void merge(final IInfoObjects other) throws SDKException {
        // throw an exception if the APS versions don't match        
        int APSVersion1 = this.session.getAPSVersion();
        // Both lists must come from the same APS version and cluster name (compared with equals),
        // else it throws before changing anything.
        int APSVersion2 = ((InfoObjectList) other).session.getAPSVersion();
        if (APSVersion1 != APSVersion2)
            throw new SDKException.DifferentEnterpriseVersion(APSVersion1,
                    APSVersion2);
        // throw an exception if the clusterNames don't match
        String cluster1 = this.session.getClusterName();
        String cluster2 = ((InfoObjectList) other).session.getClusterName();
        if (!cluster1.equals(cluster2))
            throw new SDKException.DifferentDeployment(cluster1, cluster2);
        // Only IDs present before the merge are checked. Added items keep the other list's order
        // and are the same object references.
        HashSet set = new HashSet(this.size(), 0.9f);
        int i, id;
        for (i = 0; i < items.size(); ++i) {
            // create a HashSet of the id's in this instance
            id = ((IInfoObject) items.get(i)).getID();
            set.add(new Integer(id));
        }
        // add any non-matching objects
        List newItems = ((InfoObjectList) other).items;
        for (i = 0; i < newItems.size(); ++i) {
            IInfoObject obj = (IInfoObject) newItems.get(i);
            id = obj.getID();
            if (!set.contains(new Integer(id))) {
                items.add(obj);
            }
        }
    }

    /**
     * Commit InfoObject Files.<br>
     * <br>
     * Note:  Exceptions are collected rather than thrown immediately.<br><br>
     * 
     * @param altered   An altered set of objects (not saved)
     */
    void commitFiles(Set altered) throws SDKException {
        // Every object is attempted: failures go to the collector, which is closed once after the
        // loop. IDs in altered are matched as Integer.
        SDKExceptionsCollector sec = new SDKExceptionsCollector();
        for (Iterator i = items.iterator(); i.hasNext();) {
            final Object obj = i.next();
            if (obj instanceof IInfoObject) {
                final IInfoObject info = (IInfoObject) obj;
                // skip objects in the altered set
                if (altered != null) {
                    if (altered.contains(new Integer(info.getID()))) {
                        continue;
                    }
                }
                // same as
                // info.getFiles().commit();
                // but uses a little less processing
                IFiles ofiles = null;
                if (info instanceof InfoObject) {
                    // implementation of InfoObject
                    ofiles = ((InfoObject) info).getFileSet();
                }
                // doesn't sub-class from InfoObject, do the default
                else {
                    try {
                        ofiles = info.getFiles();
                    } catch (SDKException sdke) {
                        sec.collect(sdke);
                        continue;
                    }
                }
                // skip objects without files
                if (ofiles != null) {
                    try {
                        ofiles.commit();
                    } catch (SDKException sdke) {
                        sec.collect(sdke);
                    }
                }
            }
        }
        sec.close();
    }

    /**
     * Abort InfoObject Files.<br>
     * <br>
     * Note:  Exceptions from getting the files are collected.<br>
     * 
     * @param altered   An altered set of objects (not saved)
     */
    void abortFiles(Set altered) throws SDKException {
        SDKExceptionsCollector sec = new SDKExceptionsCollector();
        for (Iterator i = items.iterator(); i.hasNext();) {
            final Object obj = i.next();
            if (obj instanceof IInfoObject) {
                final IInfoObject info = (IInfoObject) obj;
                // skip objects in the altered set
                if (altered != null) {
                    if (altered.contains(new Integer(info.getID()))) {
                        continue;
                    }
                }
                // same as:
                // info.getFiles().abort();
                // but uses a little less processing
                IFiles files = null;
                if (info instanceof InfoObject) {
                    // implementation of InfoObject
                    files = ((InfoObject) info).getFileSet();
                }
                // doesn't sub-class from InfoObject, do the default
                else {
                    try {
                        files = info.getFiles();
                    } catch (SDKException sdke) {
                        sec.collect(sdke);
                        continue;
                    }
                }
                if (files != null) {
                    files.abort();
                }
            }
        }
        sec.close();
    }

    /**
     * Get the size of the result set.<br>
     * <br>
     * Note that this should be set during the unpack.
     */
    public int getResultSize() {
        // UNSET (-1) means no SI_RESULT_SIZE arrived during unpack; then the item count is
        // reported instead.
        if (resultSize != UNSET) {
            return resultSize;
        }
        return size();
    }

    /**
     * Cleanup the objects marked dirty, skipping those in the altered set.
     */
    void cleanupDirty(Set altered) {
        // Like cleanupChanges, but leaves objects whose Integer ID is in altered untouched.
        for (Iterator i = items.iterator(); i.hasNext();) {
            IPersistInfoObject obj = (IPersistInfoObject) i.next();
            IInfoObject info = (IInfoObject) obj;
            if (altered != null) {
                if (altered.contains(new Integer(info.getID()))) {
                    continue;
                }
            }
            if (obj.isDirty()) {
                obj.cleanupChanges();
            }
        }
    }

    /**
     * The Rights on the InfoObjectList.
     * @return the rights
     */
    private ISecurityInfo getRights() {
        // Built lazily on first use and reused afterwards.
        if (securityInfo == null) {
            securityInfo = new ObjectSecurityInfo(this, session);
        }
        return securityInfo;
    }

    /**
     * Add a new InfoObject.
     * @param progID the progID of the new object
     * @return the created object
     */
    public IInfoObject add(final String progID) throws SDKException {
        // Resolves the progID to plugin info and delegates to add(IPluginInfo).
        IPluginInfo pluginInfo = store.getPluginMgr()
                .getPluginInfo(progID);
        return add(pluginInfo);
    }
}
