package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Logger2;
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
import java.util.Map;
import java.util.Set;

 /**
  * List of info objects behind IInfoObjects. It packs objects into wire objects, unpacks query
  * results, and copies or updates objects and their components. infoObjects is null until
  * initialize() or startUnpack() runs, and most methods dereference it.
  */
 class InfoObjectList extends AbstractList implements IInfoObjects, IPersistInfoObjects, IPersistRights
{

    private List infoObjects;

    private ISecuritySession session;

    private IInfoStore infoStore;

    /**
     * Result size from unpacking. Used only when the unpacked array starts with
     * an InfoObject with the property SI_RESULT_SIZE. -1 when unset.
     */
    private int resultSize = -1;

    /**
     * Iterator over the objects being packed.
     */
    private Iterator packIterator;

    private static final Logger2 log = LoggerFactory
        .getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObjects");

    InfoObjectList()
    {
        super();
        infoObjects = null;
    }

    public void cleanupChanges()
    {
        // Only objects that report themselves dirty are asked to clean up their changes.
        Iterator iterator = infoObjects.iterator();
        while (iterator.hasNext())
        {
            IPersistInfoObject data = (IPersistInfoObject)iterator.next();
            if (data.isDirty())
                data.cleanupChanges();
        }
        log.debug("cleanupChanges(): exit");
    }

    public void initialize(ISecuritySession session, IInfoStore infoStore)
    {
        this.session = session;
        this.infoStore = infoStore;
        this.infoObjects = new ArrayList();
    }

    public boolean isDirty()
    {
        for (Iterator iterator = infoObjects.iterator(); iterator.hasNext();)
        {
            if (((IPersistInfoObject)iterator.next()).isDirty())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts packing the objects into wire objects.
     * 
     * @param forSchedule If true then examine the property bags to prepare
     *            InfoObjects for server-side scheduling.
     */
    public info_wire_ob[] startPack(int approxReplyCap,
        boolean dirtyOnly,
        boolean forSchedule) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule="
                + forSchedule + ",maxPackSize=" + approxReplyCap);
        }

        // The iterator lives in a field so each continuePack() call resumes where the previous
        // batch stopped. startPack() must run before continuePack().
        packIterator = infoObjects.iterator();
        return continuePack(approxReplyCap,dirtyOnly, forSchedule);
    }    
    
    /**
     * Packs the next objects into wire objects, stopping once the packed size
     * exceeds approxReplyCap (if positive).
     * 
     * @param approxReplyCap approximate maximum size of the packed objects.
     * @param dirtyOnly If <tt>true</tt>, only the dirty objects are included
     *            (ignored when packing for schedule).
     * @param forSchedule If true then examine the property bags to prepare
     *            InfoObjects for server-side scheduling.
     * @return the packed objects, or null when there are none left.
     */
    public info_wire_ob[] continuePack(int approxReplyCap,
        boolean dirtyOnly,
        boolean forSchedule) throws SDKException
    {
        // The end of packing is signalled by null, not by an empty array.
        if (!packIterator.hasNext())
        {
            return null;    
        }    
        
        List wires;
        int size = 0;
        
        if (forSchedule)
        {
            wires = new ArrayList(infoObjects.size());
            while (packIterator.hasNext())
            {
                IPersistInfoObject data = (IPersistInfoObject)packIterator.next();
                // Schedulable objects prepare for scheduling before pack(), so the packed struct
                // reflects that preparation.
                if (data instanceof AbstractSchedulableObject)
                {
                    ((AbstractSchedulableObject)data).prepareSchedule();
                }
                // In schedule mode every object is packed, whether or not it is dirty; dirtyOnly
                // only reaches pack().
                info_wire_ob struct = data.pack(dirtyOnly);

                // Every wire object packed for scheduling carries option bit 0x1000000 on top of
                // its own options.
                struct.options |= 0x1000000;
                wires.add(struct);

                // Size is counted only while more objects remain and the cap is positive, so a cap
                // of 0 or less packs everything in one batch. The object that crosses the cap is
                // still included: with a cap of 1000 and estimates of 600 and 500, both objects go
                // out and the batch then stops.
                if (packIterator.hasNext() && approxReplyCap > 0)
                {    
                    size += WireObjectSize.estimate(struct);
                    if (size > approxReplyCap)
                    {    
                        break;
                    }
                }
            }
        }
        else
        {
            wires = new ArrayList(infoObjects.size());
            while (packIterator.hasNext())
            {
                IPersistInfoObject data = (IPersistInfoObject)packIterator.next();
                ((InfoObject)data).prepareCommit();
                if ((!dirtyOnly) || data.isDirty())
                {
                    info_wire_ob struct = data.pack(dirtyOnly);
                    wires.add(struct);
                    if (packIterator.hasNext() && approxReplyCap > 0)
                    {    
                        size += WireObjectSize.estimate(struct);
                        if (size > approxReplyCap)
                        {    
                            break;
                        }
                    }    
                }
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug(new StringBuffer().append("pack(): packed size=")
                .append(wires.size())
                .toString());
        }    
        
        return (info_wire_ob[])wires.toArray(new info_wire_ob[wires.size()]);
    }
    

    public void startUnpack(ISecuritySession session, IInfoStore infoStore, info_wire_ob[] wires)
        throws SDKException
    {
        this.session = session;
        this.infoStore = infoStore;
        if (log.isDebugEnabled())
        {
            log.debug(new StringBuffer().append("startUnpack(): wire objects size=")
                .append(wires.length)
                .toString());
        }

        // startUnpack() replaces the list, while continueUnpack() only appends to it.
        this.infoObjects = new ArrayList(wires.length);
        continueUnpack(wires);
        log.debug("startUnpack(): exit");
    }


    public void continueUnpack(info_wire_ob[] wires) throws SDKException
    {
        log.debug("continueUnpack(): enter");
        log.debugValue(this.infoObjects, "m_list");

        for (int i = 0; i < wires.length; i++)
        {
            // An object with ID 0 carries information about the result set
            if (wires[i].uid == 0)
            {
                // The ID-0 object is kept in the list only when it carries an SI_AGGREGATE_COUNT
                // property bag. Otherwise only its result size is used.
                if (log.isDebugEnabled())
                    log.debug("continueUnpack(): handling ID=0 object");
                IInfoObject no = (IInfoObject)createPlaceholder();
                IPersistInfoObject disk = (IPersistInfoObject)no;
                disk.unpack(session, this, wires[i]);
                IProperty p = no.properties().getProperty(PropertyIDs.SI_RESULT_SIZE);
                if (p != null)
                {
                    if (log.isDebugEnabled())
                        log.debug(new StringBuffer().append("continueUnpack(): result size=")
                            .append(p.getValue())
                            .toString());
                    // Remember the total result size
                    resultSize = ((Integer)p.getValue()).intValue();

                    // The property is cleared, so a kept aggregate object does not expose the
                    // result size as one of its own properties.
                    no.properties().setProperty(PropertyIDs.SI_RESULT_SIZE, null);
                }

                p = no.properties().getProperty(PropertyIDs.SI_AGGREGATE_COUNT);
                if (p != null && p.getValue() instanceof IProperties)
                {
                    log.debug("SI_AGGREGATE_COUNT found");
                    this.infoObjects.add(no);
                }
            }
            else
            {
                IPersistInfoObject persist = null;

                // Look up the plugin by the object's type
                int type = (wires[i].objType & 0x7fff);

                try
                {
                    persist = (IPersistInfoObject)infoStore.getPluginMgr()
                        .getPluginInterface(new Integer(type), "desktop");
                }
                catch (SDKException e)
                {
                    log.warn("continueUnpack(): plugin not found, type="
                        + type, e);
                    // An unknown type falls back to a plain placeholder, so one missing plugin
                    // does not stop the whole unpack.
                    IInfoObject no = (IInfoObject)createPlaceholder();
                    persist = (IPersistInfoObject)no;
                }

                persist.unpack(session, this, wires[i]);
                this.infoObjects.add(persist);
            }
        }
        log.debug("continueUnpack(): exit");
    }

    /**
     * Called to get the appropriate placeholder to use when unpacking from a
     * information structure.
     * 
     * @return The appropriate placeholder object to use
     */
    protected Object createPlaceholder()
    {
        return new InfoObject();
    }

    public void finishUnpack() throws SDKException
    {
    }


    public void merge(info_wire_ob[] wires) throws SDKException
    {
        // Wire objects are indexed by uid; if a uid repeats, the later wire wins. List objects
        // with no matching wire are left untouched.
        Map idMap = new HashMap();
        for (int i = 0; i < wires.length; i++)
        {
            info_wire_ob wire = wires[i];
            idMap.put(new Integer(wire.uid), wire);
        }

        for (Iterator i = this.infoObjects.iterator(); i.hasNext();)
        {
            Object o = i.next();
            if (!(o instanceof IPersistInfoObject))
            {
                continue;
            }
            IPersistInfoObject objData = (IPersistInfoObject)o;
            IInfoObject info = (IInfoObject)objData;
            info_wire_ob wire = (info_wire_ob)idMap.get(new Integer(info
                .getID()));
            if (wire == null)
            {
                continue;
            }
            objData.merge(wire);
        }
        
        log.debug("merge(): exit");        
    }


    /**
     * Saves the rights of all objects.
     */
    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        for (Iterator i = this.infoObjects.iterator(); i.hasNext();)
        {
            // Every element must implement IPersistRights, or the cast throws.
            IPersistRights persistRight = (IPersistRights)i.next();
            persistRight.saveRights(rightsAdmin);
        }

    }

    public Object get(int index)
    {
        return this.infoObjects.get(index);
    }

    public int size()
    {
        return this.infoObjects.size();
    }

    /** Adds a new empty info object of the type corresponding to the plugin info. */
    public IInfoObject add(IPluginInfo pluginInfo) throws SDKException
    {
        IPersistInfoObject disk = (IPersistInfoObject)infoStore.getPluginMgr()
            .getPluginInterface(pluginInfo.getProgID(),
                "desktop");
        // The new object gets a fresh ID from the store and the plugin's type.
        disk.initialize(session, this, ((INewID)infoStore).newID(), pluginInfo.getType());

        this.infoObjects.add(disk);
        return (IInfoObject)disk;
    }

    public void delete(IInfoObject infoObject) throws SDKException
    {
        ((IPersistInfoObject)infoObject).delete();
    }

    public IInfoObject copy(IInfoObject IInfoObjectToCopy, int copyMode)
        throws SDKException
    {
        // always do that
        ((InfoObject)IInfoObjectToCopy).prepareCopy(session, copyMode);
        ObjectID_Ex id = null;
        // Copy modes 2 and 3 get a fresh ID; any other mode reuses the source object's ID.
        if (needsNewId(copyMode))
        {
            // Will copy under a new CUID
            id = ((INewID)infoStore).newID();
        }
        else
        {
            // Will copy under the same CUID
            id = new ObjectID_Ex(IInfoObjectToCopy.getID(), null);
        }

        boolean isSameDeployment = isSameDeployment(IInfoObjectToCopy);
        IPersistInfoObject copiedObject =
            copyObject(IInfoObjectToCopy, id, copyMode, isSameDeployment);

        // Only mode 2 also copies the components, placing them under the new object's ID.
        if (copyMode == 2)
        {
            // copy the components as well
            copyComponentsNew(IInfoObjectToCopy, id.id, isSameDeployment);
        }

        return (IInfoObject)copiedObject;
    }

    static boolean needsNewId(int copyMode)
    {
        return (copyMode == 3 || copyMode == 2);
    }

    private IPersistInfoObject copyObject(IInfoObject obj,
        ObjectID_Ex id,
        int copyMode, boolean isSameDeployment)
        throws SDKException
    {

        Object key = null;
        int type = ((InfoObject)obj).getObjectType();
        // Within the same cluster the plugin is found by the masked type number. From another
        // cluster it is found by prog ID, and the type comes from this store's plugin info for
        // that prog ID.
        if (isSameDeployment)
        {
            key = new Integer(((InfoObject)obj).getObjectType()
                & 0x7fff);
        }
        else
        {
            key = ((InfoObject)obj).getProgID();
            type = infoStore.getPluginMgr()
                .getPluginInfo(key).getType();
        }
        IPersistInfoObject disk = (IPersistInfoObject)infoStore.getPluginMgr()
            .getPluginInterface(key, "desktop");
        disk.copy(session, this, id, obj, copyMode);

        // keep the type of the source object
        ((InfoObject)disk).setObjectType(type);

        // The copy joins this list, so it is packed and committed along with the other objects.
        this.infoObjects.add(disk);
        return disk;
    }

    private void copyComponents(IInfoObject source,
        int targetObjectId,
        boolean compareWithExistingObjects,
        boolean isSameDeployment) throws SDKException
    {
        // we can only do it if we support deep copy as well
        if (!((IPersistInfoObject)source).isDeepCopySupported())
        {
            return;
        }

        // get a new IInfoStore OCCA to query in the source server
        IInfoStore store = newQueryStore(source);

        // query the object components page by page
        IInfoObjects siComponents = null;
        // Components are fetched in pages of ascending si_id, each page starting after the last ID
        // seen. A value of 0 ends the loop.
        int lastQuerySiId = 0;
        do
        {
            String query =
                "select * from ci_infoobjects where selectUsingProperty("
                    + source.getID()
                    + ", si_package_components, si_cuid)  and si_id > "
                    + lastQuerySiId + " order by si_id";

            IInfoObjects partialSiComponents = store.query(query);
            if (partialSiComponents == null
                || partialSiComponents.size() == 0)
            {
                break;
            }

            if (siComponents == null)
            {
                siComponents = partialSiComponents;
            }
            else
            {
                // merge() adds only objects whose IDs are not already present.
                siComponents.merge(partialSiComponents);
            }

            // get last object id
            IInfoObject lastInfoObject =
                (IInfoObject)partialSiComponents.get(partialSiComponents.size() - 1);

            // siComponents keeps the result size of its first page, because merging does not
            // change it. Paging continues while fewer objects than that have been gathered.
            if (siComponents.getResultSize() > siComponents.size()
                && lastInfoObject != null)
            {
                lastQuerySiId = lastInfoObject.getID();
            }
            else
            {
                lastQuerySiId = 0;
            }
        }
        while (lastQuerySiId > 0);

        // nothing to do if query has nothing
        if (siComponents == null || siComponents.size() == 0)
        {
            if (log.isInfoEnabled())
            {
                log.info("source object " + source.getID()
                    + " contains no component objects");
            }
            return;
        }

        // the components require right 61 on them
        ISecurityInfo objSecurityInfo =
            ((InfoObjectList)siComponents).getSecurityInfo();

        // One failed check rejects the whole copy before any component is added to this list.
        if (!objSecurityInfo.checkRight(61))
        {
            throw new SDKException.NoRightChildren(61,
                targetObjectId);
        }

        // allocate new IDs
        ObjectID_Ex[] newGuids =
            ((INewID)infoStore).newIDs(siComponents.size());
        ((ArrayList)infoObjects).ensureCapacity(infoObjects.size()
            + siComponents.size());
        int guidIndex = 0;

        // update existing objects, copy the others
        IPersistInfoObject persist = null;
        for (Iterator iter = siComponents.iterator(); iter.hasNext();)
        {
            IInfoObject siComponent = (IInfoObject)iter.next();
            persist = null;
            if (compareWithExistingObjects)
            {
                // When updating, a component already in this list with the same CUID is updated
                // instead of copied.
                persist = findByCuid(siComponent.getCUID());
                if (persist != null)
                {
                    persist.update(session, siComponent);
                    continue;
                }
            }

            // Components are always copied in mode 3, so each gets a new ID and their own
            // components are not copied.
            persist =
                copyObject(
                    siComponent,
                    newGuids[guidIndex++],
                    3,
                    isSameDeployment);

            // the copy goes under the target object
            IInfoObject newlyAddedObject = (IInfoObject)persist;
            newlyAddedObject.properties().setProperty(
                PropertyIDs.SI_PARENTID,
                targetObjectId);

            // An RUID is set on the copy only when the source component has one.
            if (siComponent.getRUID() != null)
            {
                newlyAddedObject.properties().setProperty(PropertyIDs.SI_RUID,
                    siComponent.getRUID());
            }
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IInfoObjects#update(com.dranetor.sdk.occa.infostore.IInfoObject)
     */
    public IInfoObject update(IInfoObject sourceInfoObject) 
        throws SDKException
    {
        // Updating is allowed only from a different deployment.
        if (isSameDeployment(sourceInfoObject))
            throw new SDKException.SameDeployment();

        // requires right 61 on the source object
        if (!sourceInfoObject.getSecurityInfo().
                checkRight(61))
            throw new InfoStoreException.AccessDeniedException(61,
                    sourceInfoObject.getID(),
                    sourceInfoObject.getTitle());

        IPersistInfoObject objectToUpdate = null;
        objectToUpdate = findByCuid(sourceInfoObject.getCUID());
        if (objectToUpdate == null)
            throw new SDKException.ObjectNotFound(sourceInfoObject.getCUID());

        objectToUpdate.update(session, sourceInfoObject);

        // the ID of the object that we updated has to be used
        copyComponents(
            sourceInfoObject,
            ((IInfoObject)objectToUpdate).getID());
        
        return (IInfoObject)objectToUpdate;

    }

    private boolean isSameDeployment(IInfoObject info)
    {
        // Cluster names are compared ignoring case.
        return (((InfoObject)info).getSession().getClusterName()
            .equalsIgnoreCase(this.session.getClusterName()));
    }

    /**
     * Returns the first object with the given CUID, or null. Every element must return a non-null
     * CUID.
     */
    private IPersistInfoObject findByCuid(String CUID) throws SDKException
    {
        IPersistInfoObject persist = null;
        for (Iterator iter = this.infoObjects.iterator(); iter.hasNext();)
        {
            IInfoObject newlyAddedObject = (IInfoObject)iter.next();
            if (newlyAddedObject.getCUID().equals(CUID))
            {
                persist = (IPersistInfoObject)newlyAddedObject;
                break;
            }
        }
        return persist;
    }

    /**
     * Copies the components of the specified source object under new IDs.
     *  
     * @param IInfoObjectToCopy
     * @param parentId
     * @throws SDKException
     */
    private void copyComponentsNew(IInfoObject IInfoObjectToCopy,
        int parentId, boolean isSameDeployment)
        throws SDKException
    {
        copyComponents(IInfoObjectToCopy, parentId, false, isSameDeployment);
    }

    /**
     * Updates the existing component objects from the source object's
     * components, copying the ones not found.
     * 
     * @param IInfoObjectToCopy
     * @throws SDKException
     */
    private void copyComponents(IInfoObject IInfoObjectToCopy,
        int parentId) throws SDKException
    {
        copyComponents(IInfoObjectToCopy, parentId, true, false);
    }

    /**
     * Returns a new IInfoStore connected to the cluster where the specified
     * object resides.
     * 
     * @param IInfoObjectToCopy
     * @throws SDKException
     */
    private IInfoStore newQueryStore(IInfoObject IInfoObjectToCopy)
        throws SDKException
    {
        ISecuritySession session = ((InfoObject)IInfoObjectToCopy).getSession();
        // The store connects through the source object's session and APS, so queries run against
        // the source cluster.
        return (IInfoStore)InfoStoreFactory.getFactory().makeOCCA(
            session.getAPSName(),
            session);
    }

    /**
     * Merge the specified IInfoObjects with the current one
     * 
     * @param infoObjects the IInfoObjects to merge with this one
     * @throws SDKException If an error in merging
     */
    public void merge(IInfoObjects infoObjects) throws SDKException
    {
        // check to make sure the other object is in the same deployment
        int thisVersion = session.getAPSVersion();
        int otherVersion =
            ((InfoObjectList)infoObjects).session.getAPSVersion();

        if (thisVersion != otherVersion)
        {
            throw new SDKException.DifferentEnterpriseVersion(
                thisVersion,
                otherVersion);
        }

        String thisCluster = session.getClusterName();
        String otherCluster =
            ((InfoObjectList)infoObjects).session.getClusterName();

        if (!thisCluster.equals(otherCluster))
        {
            throw new SDKException.DifferentDeployment(
                thisCluster,
                otherCluster);
        }

        // create an array of this objects ids:
        HashSet siiDList = new HashSet(this.size(), (float)0.9);
        for (int i = 0; i < this.infoObjects.size(); i++)
        {
            // get the id of the object
            int id = ((IInfoObject)this.infoObjects.get(i)).getID();

            // add it to the list
            siiDList.add(new Integer(id));
        }

        // look for other objects:
        List otherObjects = ((InfoObjectList)infoObjects).infoObjects;
        for (int i = 0; i < otherObjects.size(); i++)
        {
            IInfoObject oiObject = (IInfoObject)otherObjects.get(i);
            int id = oiObject.getID();

            // if we dont have it - add the object
            if (!siiDList.contains(new Integer(id)))
            {
                this.infoObjects.add(oiObject);
            }
        }
    }

    /**
     * Commits the file changes of the IInfoObjects whose IDs aren't in
     * internalServerIDs. Errors are collected and reported at the end.
     */
    void commitFiles(Set internalServerIDs) throws SDKException
    {
        SDKExceptionsCollector collector = new SDKExceptionsCollector();
        for (Iterator i = this.infoObjects.iterator(); i.hasNext();)
        {
            Object obj = i.next();
            if (obj instanceof IInfoObject)
            {
                IInfoObject io = (IInfoObject)obj;
                // A null set means every object's files are committed.
                if (internalServerIDs != null
                    && internalServerIDs.contains(new Integer(io.getID())))
                {
                    continue;
                }

                IFiles files = null;
                if (io instanceof InfoObject)
                {
                    // For InfoObject the files are only peeked; null means there is nothing to
                    // commit.
                    files = ((InfoObject)io).peekFiles();
                }
                else
                {
                    try
                    {
                        files = io.getFiles();
                    }
                    catch (SDKException e2)
                    {
                        collector.collect(e2);
                        continue;
                    }
                }
                if (files == null)
                {
                    continue;
                }
                try
                {
                    files.commit();
                }
                catch (SDKException ex)
                {
                    collector.collect(ex);
                }
            }
        }
        // Errors are collected while every object is tried and are surfaced together by close().
        collector.close();
    }

    /** Counterpart of commitFiles(). Aborts the file changes of
     *  all IInfoObjects whose IDs aren't in internalServerIDs. 
     */
    void abortFiles(Set internalServerIDs) throws SDKException
    {
        SDKExceptionsCollector collector = new SDKExceptionsCollector();
        for (Iterator i = this.infoObjects.iterator(); i.hasNext();)
        {
            Object obj = i.next();
            if (obj instanceof IInfoObject)
            {
                IInfoObject io = (IInfoObject)obj;
                if (internalServerIDs != null
                    && internalServerIDs.contains(new Integer(io.getID())))
                {
                    continue;
                }

                IFiles files = null;
                if (io instanceof InfoObject)
                {
                    files = ((InfoObject)io).peekFiles();
                }
                else
                {
                    try
                    {
                        files = io.getFiles();
                    }
                    catch (SDKException e)
                    {
                        // collect the error and go on with the next object
                        collector.collect(e);
                        continue;
                    }
                }
                if (files == null)
                {
                    continue;
                }
                files.abort();
            }
        }
        collector.close();
    }

    /**
     * Return the number of objects returned by the last query.
     */
    public int getResultSize()
    {
        // -1 means no SI_RESULT_SIZE was unpacked, so the list size is returned instead.
        if (resultSize != -1)
        {
            return resultSize;
        }
        else
        {
            return this.size();
        }
    }    
    
    /**
     * Cleans up the changed state of changed objects whose IDs aren't in
     * internalServerIDs.
     */
    void cleanupUnchanged(Set internalServerIDs)
    {
        for (Iterator i = this.infoObjects.iterator(); i.hasNext();)
        {
            IPersistInfoObject persist = (IPersistInfoObject)i.next();
            IInfoObject io = (IInfoObject)persist;
            if (internalServerIDs != null
                && internalServerIDs.contains(new Integer(io.getID())))
            {
                continue;
            }
            if (persist.isDirty())
            {
                persist.cleanupChanges();
            }
        }

    }

    /**
     * Security info for all info objects.
     */
    private ObjectSecurityInfo2 securityInfo = null;

    /**
     * Returns a security info for the enclosed objects
     * 
     * @return the security info
     */
    private ISecurityInfo getSecurityInfo()
    {
        // Created on first use and reused afterwards, even if the list changes.
        if (securityInfo == null)
        {
            securityInfo = new ObjectSecurityInfo2(this, session);
        }
        return securityInfo;
    }
}
