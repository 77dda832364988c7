package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.encryption.IEncrypter;
import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.IPropertyPacker;
import com.dranetor.celib.properties.IPropertyUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.celib.uri.ITextPath;
import com.dranetor.celib.uri.TextPath;
import com.dranetor.enterprise.ocaframework.WirePropertyPacker;
import com.dranetor.enterprise.ocaframework.WirePropertyUnpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * InfoStore implementation class for basic infostore objects.  This class implements the IInfoObject
 * interface.  This interface is used by all the objects which are stored in the
 * InfoStore including the non-application specific data which includes the SI
 * and file properties.
 */
class InfoObjectImpl implements IInfoObject, IPersistInfoObject, IPersistRights
{
    /**
     * Each of the three lowest base-256 digits of the ID becomes one directory level in
     * buildFilesPath.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObject");
    private static final String INPUT_NAME = "Input";
    private static final int PATH_RADIX = 256;
    public static final String DESTINATION_PROG_ID = "CrystalEnterprise.Destination";
    private int reserved;
    private SDKPropertyBag propertyBag = new SDKPropertyBag();
    private ObjectSecurityInfo securityInfo;
    private InfoStoreFiles files;
    private boolean newObject;
    private boolean unsaved;
    private ISecuritySession session;
    /**
     * Bit 0x8000 in objType: isInstance tests it, and getProgID strips it before the plugin
     * lookup.
     */
    private static final int INSTANCE_FLAG = 32768;
    private int options;
    private int objectID;
    private int parentId;
    private String title;
    private short objType;
    private int lastTimeStamp;
    private final static IEncrypter encrypter = EncrypterFactory.getEncrypter();
    protected Set corporateCategories;
    protected Set personalCategories;
    /**
     * Event type 1: copying an existing object as a new one requires right 61 on the source. New
     * objects are not checked.
     */
    private static final AbstractInfoObjectEventListener rightCheckListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent evt) throws SDKException
        {
            InfoObjectImpl self = (InfoObjectImpl) evt.getInfoObject();

            if (!self.isNew() && self.isCopyNewObject(evt.getMode())) {
                if (!self.getSecurityInfo().checkRight(61))
                    throw new RightCheckException.RightDeniedException(61, self.getID(), self.getTitle());
            }
        }
    };
    /**
     * Event type 7: only objects that were already saved can be sent, and checkSendable must then
     * allow it.
     */
    private static final AbstractInfoObjectEventListener sendListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent evt) throws SDKException
        {
            InfoObjectImpl self = (InfoObjectImpl) evt.getInfoObject();

            if (self.isNew())
                throw new SDKException.InvalidOperation();
            InfoObjectImpl.checkSendable(self, evt.getInfoStore());
        }
    };
    /**
     * Event type 2: for a new categorized object, creates both category sets now, while their
     * initialize still receives isNew() as true.
     */
    private static final AbstractInfoObjectEventListener categoryListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent evt) throws SDKException
        {
            InfoObjectImpl self = (InfoObjectImpl) evt.getInfoObject();

            if (self.isNew()) {
                if (self instanceof ICategoryContent) {
                    self.getCorporateCategories();
                    self.getPersonalCategories();
                }
            }
        }
    };
    private static final Integer addCategoriesId = PropertyIDs.nameToID("SI_ADM_ADD_SI_CATEGORIES");
    private static final Integer delCategoriesId = PropertyIDs.nameToID("SI_ADM_DEL_SI_CATEGORIES");

    // SI_SENDABLE decides if present; otherwise the plugin of the object's ProgID decides.
    protected static void checkSendable(InfoObjectImpl self, IInfoStore store) throws SDKException
    {
        IProperty prop = self.properties().getProperty(PropertyIDs.SI_SENDABLE);
        if (prop != null) {
            // SI_SENDABLE must hold a Boolean; an explicit false rejects at once, without
            // consulting the plugin.
            if (!((Boolean) prop.getValue()).booleanValue())
                throw new SDKException.InvalidOperation();
        } else {

            if (store == null) {
                // obtain a new IInfoStore instance when none is available via the event
                store = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(self.getSession().getAPSName(), self.getSession());
            }

            IPluginInfo pi = store.getPluginMgr().getPluginInfo(self.getProgID());
            // An unknown ProgID (no plugin info) is treated as not sendable.
            if (pi == null || !pi.isSendable())
                throw new SDKException.InvalidOperation();
        }
    }

    /**
     * Create a blank InfoObjectImpl with no flags set.
     */
    InfoObjectImpl()
    {

        // initialize things
        propertyBag.setEncrypter(encrypter);
        // A blank object counts as new until pack or unpack says otherwise.
        newObject = true;
        unsaved = false;

        // listen to ourselves to flip flag bits
        propertyBag.addPropertyChangeListener(new IPropertyChangeListener() {
            public void propertyChange(Property p)
            {
                // Every bag change, including the nested SI_PARENTID write below, sets the 0x80000
                // bit that isDirty tests and cleanupChanges clears.
                addFlags(524288);
                if (p != null) {
                    if (PropertyIDs.SI_PARENTID.equals(p.getID())) {
                        // A direct parent ID drops any parent-CUID marker and refreshes the cached
                        // parentId.
                        clearFlags(134217728);
                        parentId = p.getInt();
                    } else if (PropertyIDs.SI_PARENT_CUID.equals(p.getID())) {

                        // If the parent CUID is set, blow away the parentID
                        // and set a marker flag
                        setBagProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                        // Added after the SI_PARENTID write. If that write notifies this listener,
                        // the nested pass clears this marker, so setting it first would lose it.
                        addFlags(134217728);
                    }
                }
            }
        });
    }

    /**
     * update the dirty flags of the object. Note that the subclasses still have
     * to deal with their internal bags (security info, files etc.) This method will
     * call <code>PropertyBag.cleanupChanges()</code>. It will reset the dirty bit and
     * the new object bit in the options field.
     *
     * @see PropertyBag#cleanupChanges()
     */
    public void cleanupChanges()
    {
        propertyBag.cleanupChanges();
        // 0xf787ffff clears 0x80000, 0x100000, 0x200000, 0x400000 and 0x8000000. Those are the
        // bits set on a bag change, for a new object, by delete(), by setInstanceOperationFlag and
        // on a parent-CUID write.
        options &= 0xf787ffff;
    }

    public void copy(ISecuritySession sess, IInfoObjects owner, ObjectID_Ex oid, IInfoObject peer, int mode) throws SDKException
    {
        IPersistInfoObject otherImpl = (IPersistInfoObject) peer;
        // pack also clears the peer's new and unsaved markers. The packed state is then taken over
        // under the target ID.
        info_wire_ob3 ob3 = otherImpl.pack(false);
        ob3.uid = oid.id;
        unpack(sess, owner, ob3);

        if (isCopyNewObject(mode)) {
            // The new-object bit goes into options too, so a later pack and unpack round trip
            // keeps the copy new.
            addFlags(1048576);
            setBagProperty(PropertyIDs.SI_ID, new Integer(oid.id));
            newObject = true;
            unsaved = false;
            if (oid.uid != null) {
                setBagProperty(PropertyIDs.SI_GUID, oid.uid);

                // The CUID is the new id if cluster name is the same as the target
                // cluster, or if the copy has no CUID yet
                boolean sameCluster;
                sameCluster = this.getSession().getClusterName().equalsIgnoreCase(((InfoObjectImpl) peer).getSession().getClusterName());
                if (sameCluster || findProperty(PropertyIDs.SI_CUID) == null) {
                    setBagProperty(PropertyIDs.SI_CUID, oid.uid);
                }

                // The RUID takes the new id on the same cluster unless mode is 3,
                // or if the copy has no RUID yet
                if ((sameCluster && mode != 3) || findProperty(PropertyIDs.SI_RUID) == null) {
                    setBagProperty(PropertyIDs.SI_RUID, oid.uid);
                }
            }

            // copy input files from previous object
            copyFilesFrom(peer);

            // The copying user owns the copy.
            setBagProperty(CePropertyID.SI_OWNERID, new Integer(sess.getUserInfo().getUserID()));

            // a new categorized copy starts without category relations
            if (isNew() && this instanceof ICategoryContent) {
                // Both the relation lists and any pending add and delete lists are dropped.
                propertyBag.delete(PropertyIDs.SI_CORPORATE_CATEGORIES);
                propertyBag.delete(PropertyIDs.SI_PERSONAL_CATEGORIES);
                propertyBag.delete(addCategoriesId);
                propertyBag.delete(delCategoriesId);
            }
        }
    }

    public void update(ISecuritySession sess, IInfoObject peer) throws SDKException
    {
        // Only the same object, by CUID, may be updated from a peer.
        LOG.assertEquals(peer.getCUID(), this.getCUID());

        // Peek at old values & bag
        IInfoObjects owner = null;

        IPersistInfoObject otherImpl = (IPersistInfoObject) peer;
        info_wire_ob3 ob3 = otherImpl.pack(false);
        // Identity, parent, type and owner are read before unpack, which overwrites them with the
        // peer's values. They are written back afterwards.
        int oid = getID();
        String guid = getGUID();
        int parent = getParentID();
        int type = getObjType();
        int owner_id = ((Property) findProperty(CePropertyID.SI_OWNERID)).getInt();
        // The old files bag is kept only when the peer has files. If this object has no files
        // property, the files count as new.
        boolean hasFiles = peer.properties().getProperty(PropertyIDs.SI_FILES) != null;
        IProperties oldFiles = null;
        if (hasFiles) {
            try {
                IFiles filesObject = this.getFiles();
                if (filesObject != null)
                    oldFiles = filesObject.properties();
            } catch (SDKException.PropertyNotFound exc) {

                // eat error, these really are new files
            }
        }

        // Set up bag first, since we'll need it for any later info
        ob3.uid = oid;
        // Clearing 0x100000 makes unpack treat this object as existing; setting 0x80000 marks it
        // dirty.
        ob3.options &= ~0x100000;
        ob3.options |= 0x80000;
        unpack(sess, owner, ob3);

        // Repair old values
        setBagProperty(PropertyIDs.SI_ID, new Integer(oid));
        setBagProperty(PropertyIDs.SI_GUID, guid);
        setParentID(parent);
        setObjType(type);
        setBagProperty(CePropertyID.SI_OWNERID, new Integer(owner_id));

        // Also add files
        if (hasFiles)
            setBagProperty(PropertyIDs.SI_FILES, oldFiles);
        // Replaces or adds the peer's files in the restored bag, or copies them all if this object
        // had no files property.
        syncFiles(peer);

        newObject = false;
        // With unsaved set, the next pack(true) does not pass the 536870912 permission mask.
        unsaved = true;
    }

    /**
     * mark this object for delete
     */
    public void delete()
    {
        // 0x200000 is one of the bits isDirty tests, so a deleted object stays dirty until
        // cleanupChanges.
        options |= 0x200000;
    }

    /**
     * check dirty flag of object. Note that the subclasses still have
     * to deal with their internal bags (security info, files etc.)
     */
    public boolean isDirty()
    {
        // 0x780000 covers 0x80000, 0x100000, 0x200000 and 0x400000. The parent-CUID bit 0x8000000
        // alone does not make the object dirty.
        return (options & 0x780000) != 0;
    }

    /**
     * initialize internal fields for new objects to some known state,
     * plus SI_ID and SI_OBTYPE
     */
    public void initialize(ISecuritySession sess, IInfoObjects owner, ObjectID_Ex oid, short obType) throws SDKException
    {
        session = sess;
        objectID = oid.id;
        parentId = 0;
        title = "";
        objType = obType;
        // Only the new-object bit 0x100000 is set, so unpacking this object's packed state yields
        // a new object.
        options = 0x100000;
        lastTimeStamp = 0;
        newObject = true;
        unsaved = false;

        // Failures are logged, not thrown, so callers get no exception from here.
        try {
            setBagProperty(PropertyIDs.SI_ID, new Integer(oid.id));
            setBagProperty(PropertyIDs.SI_OBTYPE, new Integer(obType));
            setBagProperty(PropertyIDs.SI_DESCRIPTION, "");
            setBagProperty(PropertyIDs.SI_NAME, "");
            setBagProperty(PropertyIDs.SI_PARENTID, new Integer(0));
            Integer userID = new Integer(session.getUserInfo().getUserID());
            setBagProperty(PropertyIDs.SI_OWNERID, userID);
            setBagProperty(PropertyIDs.SI_OWNER, session.getUserInfo().getUserName());
            // Without a UID, the object has no GUID, CUID or RUID, and their getters throw
            // PropertyNotFound.
            if (oid.uid != null) {
                setBagProperty(PropertyIDs.SI_GUID, oid.uid);
                setBagProperty(PropertyIDs.SI_CUID, oid.uid);
                setBagProperty(PropertyIDs.SI_RUID, oid.uid);
            }
        } catch (SDKException ex) {
            LOG.error("initialize(): should never happen", ex);
        }
    }

    /**
     * Packs object state including the SDKPropertyBag and all file info into a struct.
     */
    public info_wire_ob3 pack(boolean bunsaved)
    {
        // clear out the new object flags when repacked; now we've sent it out,
        // the object really does live on the server.
        IPropertyPacker codec = createPropertyCodec();
        // The permission mask is passed only when saving an object that is neither new nor
        // updated. errFlags uses the same value whenever saving. Both are computed before the
        // markers are reset below.
        int permMask = (bunsaved && !newObject && !unsaved) ? 536870912 : 0;
        int errFlags = (bunsaved) ? 536870912 : 0;
        IProcessingInfo pinfo = getProcessingInfo();
        ISchedulingInfo sinfo = getSchedulingInfo();
        // Base objects have no processing or scheduling info, so these stay empty unless a
        // subclass returns them.
        String processingStr = "";
        String schedulingStr = "";
        if (pinfo != null) {
            processingStr = (String) codec.pack((PropertyBag) pinfo.properties(), permMask,
                    33554432, false, errFlags, 0);
        }
        if (sinfo != null) {
            schedulingStr = (String) codec.pack((PropertyBag) sinfo.properties(), permMask, 33554432,
                    false, errFlags, 0);
        }
        info_wire_ob3 retVal = new info_wire_ob3(objectID, getParentID(), title, objType, options,
                lastTimeStamp, (String) codec.pack(propertyBag, permMask, 33554432, false, errFlags, 0),
                schedulingStr, processingStr);
        // Once packed, the object counts as stored on the server.
        newObject = false;
        unsaved = false;
        return retVal;

    }

    public void unpack(ISecuritySession sess, IInfoObjects owner, info_wire_ob3 ob)
    {
        this.session = sess;
        IPropertyUnpacker codec = createWirePacker();
        codec.setData(ob.propBag);
        propertyBag.unpack(codec);
        if (LOG.isDebugEnabled()) {
            LOG.debug("unpack(): ID=" + ob.uid + ",name=" + ob.name + ", bag size=" + propertyBag.size());
        }
        // Cached fields come straight from the wire struct, not from the bag.
        objectID = ob.uid;
        title = ob.name;
        parentId = ob.parentId;
        lastTimeStamp = ob.lastTimeStamp;
        objType = ob.objType;
        options = ob.options;
        // the new object flag in the options decides if this is new
        if (hasFlags(1048576)) {
            newObject = true;
        } else {
            newObject = false;
        }
        unsaved = false;
    }

    /**
     * Merges this object state including the SDKPropertyBag and all file info into a struct.
     */
    public void merge(info_wire_ob3 ob)
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("merge(): ID=" + getID() + ",name=" + getTitle() + ",old bag size=" + propertyBag.size());
        }
        IPropertyUnpacker codec = createWirePacker();
        codec.setData(ob.propBag);
        // Only the bag is merged. Cached ID, title, parent, type, options and the unsaved marker
        // stay as they were.
        propertyBag.merge(codec);
        newObject = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("merge(): new bag size=" + propertyBag.size());
        }
    }

    public boolean isDeepCopySupported()
    {
        return false;
    }

    public void setInstanceOperationFlag()
    {
        // Sets 0x400000, which makes isDirty true until cleanupChanges.
        options |= 0x400000;
    }

    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        if (securityInfo != null) {
            securityInfo.saveRights(rightsAdmin);
        }
    }

    /**
     * Get the description of this object
     * 
     * @return The description field
     */
    public String getDescription()
    {
        // A missing description reads as an empty string.
        String desc = propertyBag.getString(PropertyIDs.SI_DESCRIPTION);
        return (desc == null) ? "" : desc;
    }

    public void setDescription(String description)
    {
        propertyBag.setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }

    /**
     * Get the ID of this object.
     * 
     * @return The ID field.
     */
    public int getID()
    {
        return objectID;
    }

    public boolean isInstance()
    {
        return (objType & 0x8000) != 0;
    }

    /**
     * Get the parentID
     * 
     * @return The parentID field.
     */
    public int getParentID()
    {
        // The bag value wins over the cached field and refreshes it; the cached value is used only
        // when SI_PARENTID is absent.
        IProperty p = properties().getProperty(PropertyIDs.SI_PARENTID);
        if (p != null) {
            parentId = ((Integer) p.getValue()).intValue();
        }
        return parentId;
    }

    /**
     * Get the processing info class for the InfoObjects.
     * 
     * @return The IProcessingInfo object
     */
    public IProcessingInfo getProcessingInfo()
    {
        return null;
    }

    public Integer[] propertyIDs()
    {
        Set keySet = propertyBag.keySet();
        // Returns a new array, so later bag changes do not alter it.
        return (Integer[]) keySet.toArray(new Integer[keySet.size()]);
    }

    /**
     * Returns the named property or null if the property does not exist in the
     * property bag.
     * 
     * @param propertyID
     *            id of the property
     * @return a Property object.
     */
    IProperty findProperty(Object propertyID)
    {
        return propertyBag.getProperty(propertyID);
    }

    /**
     * Is this a new object created from an existing one?
     * 
     * @return boolean telling if this is a copy.
     */
    boolean isCopyNewObject(int mode)
    {
        // The mode alone decides; the object's own state is not consulted.
        return CopyPolicy.allowsCopy(mode);
    }

    /**
     * Get the properties of this object
     * 
     * @return a set of properties for this object
     */
    public IProperties properties()
    {
        return propertyBag;
    }

    /**
     * Get the scheduling info class for the InfoObjects.
     * 
     * @return The ISchedulingInfo object
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        return null;
    }

    /**
     * Get the SecurityInfo object for this object.
     * 
     * @return The ISecurityInfo object
     */
    public ISecurityInfo getSecurityInfo()
    {
        // Requires a session from initialize or unpack. The info is created once and reused.
        LOG.assertNotNull(session, "m_session");
        if (securityInfo == null)
            securityInfo = new ObjectSecurityInfo(this, session);
        return securityInfo;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String tit)
    {
        // Both the bag and the cached title are updated, so getTitle and SI_NAME agree.
        setBagProperty(PropertyIDs.SI_NAME, tit);
        title = tit;
    }

    /**
     * Get the files object for this InfoObject.
     * 
     * @return The InfoStoreFiles object
     * @exception SDKException
     */
    public IFiles getFiles() throws SDKException
    {
        // Built once and cached; later changes to SI_FILES are not picked up.
        if (files == null) {
            Property prop = propertyBag.getItem(PropertyIDs.SI_FILES);
            // A new object gets a detached bag under Input plus its ID-derived path. The bag is
            // put into the main bag only on its first write.
            if (prop == null) { // property never got written

                // An object that is not new has no files if the property is missing
                if (!newObject)
                    throw new SDKException.PropertyNotFound(PropertyIDs.SI_FILES);

                // need to create a bag, value below will be put there later
                ITextPath path = new TextPath(getInputName(), buildFilesPath());
                final PropertyBag bag = new SDKPropertyBag();
                InfoStoreFiles impl = new InfoStoreFiles();
                impl.initFromPath(bag, path.toString(), session);
                files = impl;

                // add listener; when value is actually filled in, add complete pair
                // to original property bag and remove yourself.
                bag.addPropertyChangeListener(new IPropertyChangeListener() {
                    public void propertyChange(Property newVal)
                    {
                        // Removed first so the bag.setProperty below does not re-enter this
                        // listener.
                        bag.removePropertyChangeListener(this);

                        // set file property into
                        propertyBag.setProperty(PropertyIDs.SI_FILES, bag);

                        // store bag path if needed
                        files.storePath();

                        // set the new property
                        bag.setProperty(newVal.getID(), newVal.getValue());
                    }
                });
            } else {
                // An existing SI_FILES value must be a PropertyBag.
                PropertyBag childBag = (PropertyBag) prop.getValue();
                files = new InfoStoreFiles();
                files.initFromBag(childBag, session, getSecurityInfo());
            }
        }
        return files;
    }

    public int hashCode()
    {
        // Equal objects always share an ID, so hashing on the ID is consistent with equals.
        return getID();
    }

    /**
     * Compare two info objects (files not compared...). Two objects are equal
     * when they have the same ID and this one has a GUID: if the other one has
     * a GUID too, the GUIDs must match; otherwise both sessions must be on the
     * same cluster. Objects with different IDs, or where this one has no GUID,
     * are not equal.
     */
    public boolean equals(Object otherObj)
    {
        if (this == otherObj)
            return true;
        if (otherObj instanceof InfoObjectImpl) {
            InfoObjectImpl other = (InfoObjectImpl) otherObj;
            if (other.getID() == this.getID()) {
                IProperty prop = this.findProperty(PropertyIDs.SI_GUID);
                if (prop != null) {
                    IProperty otherProp = other.findProperty(PropertyIDs.SI_GUID);
                    if (otherProp != null) {
                        Object val = prop.getValue();
                        return val.equals(otherProp.getValue());
                    } else {
                        // When the other object has no GUID, the same ID on the same cluster
                        // counts as equal.
                        return this.getSession().getClusterName().equalsIgnoreCase(other.getSession().getClusterName());
                    }
                }
            }
        }
        return false;
    }

    void setBagProperty(Object id, Object val)
    {
        propertyBag.setProperty(id, val);
    }

    /**
     * set some flags on via logical or. 
     * 
     * @param mask
     */
    void addFlags(int mask)
    {
        options |= mask;
    }

    /**
     * clear the mask out of the options via ANDNOT
     * 
     * @param mask   flag or flags to clear
     */
    void clearFlags(int mask)
    {
        options &= ~mask;
    }

    /**
     * test if any of a mask or sets of OR'ed flags is set
     * 
     * @param mask  number (flags) to test against
     * 
     * @return  true if any flag of the mask is set for the object
     */
    boolean hasFlags(int mask)
    {
        return (options & mask) != 0;
    }

    /**
     * Method to create the decoding interface for wire data of this
     * class. Subclasses may override it to use their own decoder.
     */
    IPropertyUnpacker createWirePacker()
    {
        return new WirePropertyUnpacker();
    }

    IPropertyPacker createPropertyCodec()
    {
        return new WirePropertyPacker();
    }

    /**
     * Build a FRS path based on the object ID
     */
    private String buildFilesPath()
    {
        // Example: ID 70000 = 1*65536 + 17*256 + 112 gives "a_112/017/001/70000/". The lowest
        // digit comes first, and each level is padded to three digits.
        StringBuffer path = new StringBuffer("a_");
        int id = this.getID();
        for (int i = 0; i < 3; i++) {
            int val = id % PATH_RADIX;
            id /= PATH_RADIX;
            path.append((val < 10) ? "00" : ((val < 100) ? "0" : ""));
            path.append(val);
            path.append("/");
        }
        path.append(getID());
        path.append("/");
        return path.toString();
    }

    /**
     * @return files property name
     */
    private String getInputName()
    {
        return INPUT_NAME;
    }

    /**
     * Copy a files collection.
     */
    private void copyFilesFrom(IInfoObject origin) throws SDKException
    {
        // If we're not on the same cluster, need to download & upload files
        if ((((InfoObjectImpl) origin).getSession().getClusterName()).equalsIgnoreCase(this.getSession().getClusterName())) {
            copyFilesLocally(origin);
        } else {
            downloadFiles(origin);
        }
    }

    /**
     * Copy a file collection from the source object. This is used for copies on the source
     * cluster.
     */
    private void copyFilesLocally(IInfoObject origin) throws SDKException
    {
        // Only a files property holding a bag is copied; a blank one is left alone.
        IProperty filesProp = origin.properties().getProperty(PropertyIDs.SI_FILES);
        if (filesProp != null) {
            if (filesProp.getValue() instanceof PropertyBag) {
                IFiles originFiles = origin.getFiles();
                String prevPath = originFiles.getFRSPathURL();
                // Ensures a trailing '/' before the root is taken from the URL.
                if (prevPath.charAt(prevPath.length() - 1) != '/')
                    prevPath = prevPath + '/';

                // take the root of the source files path
                String originURI;
                try {
                    originURI = new TextPath(prevPath).getRoot();
                } catch (URIFormatException ex) {
                    throw new SDKException.URIFormat(prevPath, ex);
                }

                // Create complete destination URL.
                ITextPath destPath = new TextPath(originURI, buildFilesPath());

                // Let the files collection copy itself to the new path.
                this.files = (InfoStoreFiles) originFiles.copy(destPath.toString());

                IProperties myBag = this.files.properties();
                // The copied collection's bag becomes this object's SI_FILES.
                propertyBag.setProperty(PropertyIDs.SI_FILES, myBag);
            }
        }
    }

    /**
     * Copy a file collection through downloads from the origin. Our current
     * files bag is deleted and a new one is filled with the downloaded files.
     */
    private void downloadFiles(IInfoObject origin) throws SDKException
    {
        IProperty filesProp = origin.properties().getProperty(PropertyIDs.SI_FILES);
        if (filesProp != null) {
            if (filesProp.getValue() instanceof PropertyBag) {
                // Removing the property lets getFiles build an empty collection for a new object.
                // If a collection is already cached, that one is cleared and reused.
                propertyBag.delete(PropertyIDs.SI_FILES);

                // this creates a new, empty files collection for this object
                IFiles myFiles = this.getFiles();
                myFiles.clear();

                for (IRemoteFile origFile : (Iterable<IRemoteFile>) origin.getFiles()) {
                    // the whole file is held in memory here
                    byte[] buff = new byte[(int) origFile.getSize()];
                    origFile.download(buff);
                    myFiles.addUniqueFile(buff);
                }
            }
        }
    }

    /**
     * Synchronize the files associated with this object with some other object. Local
     * files having the same index as the other object's files are replaced by them, and
     * any remaining (higher index) files of the other object are added. All affected
     * local files are marked dirty. If this object has no files property yet, the files
     * are copied from the other object.
     */
    private void syncFiles(IInfoObject origin) throws SDKException
    {
        IProperty filesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
        if (filesProp == null) {
            // this is a new object; just add all the files. This will
            // create filesProp itself.
            copyFilesFrom(origin);
            return;
        } else {
            IProperty originProp = origin.properties().getProperty(PropertyIDs.SI_FILES);
            if (originProp != null) {
                if (originProp.getValue() instanceof PropertyBag) {
                    if (filesProp.getValue() instanceof PropertyBag) {
                        List originList = origin.getFiles();
                        IFiles mineList = this.getFiles();

                        // iterate over base list and replace up to the end of the shorter file list
                        int i = 0;
                        Iterator originFiles = originList.iterator();
                        // Stops when either list ends. The origin iterator is shared with the loop
                        // below, so no origin file is used twice.
                        for (; originFiles.hasNext() && mineList.get(i) != null; i++) {
                            String newFileName = toLocalFile(originFiles.next());
                            mineList.replaceUnique(i, newFileName, true);
                        }

                        while (originFiles.hasNext()) {
                            // Origin files beyond this object's count are appended.
                            mineList.addUniqueFile(toLocalFile(originFiles.next()), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * convert a file meta object, which could be a local file or remote to just a local file
     */
    private String toLocalFile(Object metaFile) throws SDKException
    {
        String localFile = null;
        if (metaFile instanceof ILocalFile) {
            ILocalFile origFileMeta = (ILocalFile) metaFile;
            try {
                // Not every local file exposes a path; in that case its stream is copied to a temp
                // file.
                localFile = origFileMeta.getLocalFile();
            } catch (UnsupportedOperationException ex) {
                BufferedOutputStream outFile = null;
                InputStream inStream = null;
                try {
                    inStream = origFileMeta.getInputStream();
                    File tmpFile = File.createTempFile("crystal", ".tmp");
                    // Temp files are registered with FileCleaner for later removal.
                    FileCleaner.registerCleanupTarget(tmpFile.getAbsolutePath());
                    localFile = tmpFile.getCanonicalPath();
                    outFile = new BufferedOutputStream(new FileOutputStream(localFile));
                    // Copies byte by byte through the buffered stream.
                    for (int i = inStream.read(); i != -1; i = inStream.read()) {
                        outFile.write(i);
                    }
                    outFile.flush();
                } catch (IOException ie) {
                    throw new SDKException.Unexpected(ie);
                } finally {
                    // Close failures are ignored so they do not replace the result of the copy.
                    if (outFile != null)
                        try {
                            outFile.close();
                        } catch (IOException ie) {
                            /* ignored */
                        }
                    if (inStream != null)
                        try {
                            inStream.close();
                        } catch (IOException ie) {
                            /* ignored */
                        }
                }
            }
        } else {
            try {
                File tmpFile = File.createTempFile("crystal", ".tmp");
                FileCleaner.registerCleanupTarget(tmpFile.getAbsolutePath());
                localFile = tmpFile.getCanonicalPath();
                IRemoteFile remoteOrig = (IRemoteFile) metaFile;
                // Remote files are downloaded to a temp path and then committed.
                remoteOrig.download(localFile);
                remoteOrig.commit();
            } catch (IOException ie) {
                throw new SDKException.Unexpected(ie);
            }
        }
        return localFile;
    }

    IFiles peekFiles()
    {
        return files;
    }

    public String toString()
    {
        return "(InfoObject:" + "main property bag=" + propertyBag + ",isNew=" + newObject + ",file objects="
                + files + ",session=" + session + ")";
    }

    ISecuritySession getSession()
    {
        return session;
    }

    boolean isNew()
    {
        return newObject;
    }

    protected int getObjType()
    {
        return objType;
    }

    void setObjType(int ty)
    {
        // SI_OBTYPE is updated only if present; it is never added here.
        if (objType != ty) {
            objType = (short) ty;
            IProperty p = findProperty(PropertyIDs.SI_OBTYPE);
            if (p != null)
                p.setValue(new Integer(ty));
        }
    }

    public String getGUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_GUID);
        if (p != null) {
            return (String) p.getValue();
        }
        // No fallback: objects created without a UID have no GUID.
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
    }

    public String getCUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_CUID);
        if (p != null) {
            return (String) p.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
    }

    /**
     * {@inheritDoc}
     */
    public String getRUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_RUID);
        if (p != null) {
            return (String) p.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
    }

    public String getParentCUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_PARENT_CUID);
        if (p != null) {
            return (String) p.getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
    }

    public void setParentID(int newID)
    {
        setBagProperty(PropertyIDs.SI_PARENTID, new Integer(newID));
        parentId = newID;
    }

    /**
     * Gets the ProgID of this object.
     */
    public String getProgID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_PROGID);
        // Without SI_PROGID, the ProgID comes from the plugin registered for the object type, with
        // the instance bit removed.
        if (p == null) {
            IPluginMgr pm = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", session);
            IPluginInfo pi = pm.getPluginInfo(new Integer(objType & ~0x8000));
            return pi.getProgID();
        }
        return (String) p.getValue();

    }


    protected Set getCorporateCategories() throws SDKException
    {
        // Created lazily. isNew() at first access fixes whether the set starts as new.
        if (this.corporateCategories == null) {
            this.corporateCategories = new CorporateCategorySet(this);
            ((RelationSet) this.corporateCategories).initialize(PropertyIDs.SI_CORPORATE_CATEGORIES, this.properties(), false, isNew());
        }
        return this.corporateCategories;
    }


    protected Set getPersonalCategories() throws SDKException
    {
        // Created lazily. isNew() at first access fixes whether the set starts as new.
        if (this.personalCategories == null) {
            this.personalCategories = new PersonalCategorySet(this);
            ((RelationSet) this.personalCategories).initialize(PropertyIDs.SI_PERSONAL_CATEGORIES, this.properties(), false, isNew());
        }
        return this.personalCategories;
    }

    public IInfoObject getParent() throws SDKException {
        StringBuffer buf = new StringBuffer();
        long pid = this.getParentID();
        // a parent ID of 0 falls back to object 4
        if (pid == 0L) {
            pid = 4L;
        }
        buf.append("SI_ID = ");
        buf.append(pid);
        IInfoStore fmc  = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
        String strQuery = "select SI_ID, SI_NAME, SI_PARENTID, SI_KIND, SI_INSTANCE from CI_INFOOBJECTS, " +
                "CI_SYSTEMOBJECTS, CI_APPOBJECTS where " + buf;
        List returnedList = fmc.query(strQuery);
        // No match and several matches both yield null.
        if (returnedList.size() != 1) {
            return null;
        }
        return (IInfoObject) returnedList.get(0);
    }

    public void save() throws SDKException {
        IInfoStore fmc = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(session.getAPSName(), session);
        IInfoObjects col = fmc.newInfoObjectCollection();
        // Saving goes through a fresh collection holding a mode 0 copy, committed at once.
        col.copy(this, 0);
        fmc.commit(col);
    }

    public void deleteNow() throws SDKException {
        IInfoStore fmc = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(session.getAPSName(), session);
        IInfoObjects col = fmc.newInfoObjectCollection();
        // The collection's copy is marked for delete and committed; this object itself is not
        // marked.
        col.delete(col.copy(this, 0));
        fmc.commit(col);
    }

    public IInfoObjectEventListener getInfoObjectEventListener(int type) {
        if (type == 1)
            return rightCheckListener;
        else if (type == 7)
            return sendListener;
        else if (type == 2)
            return categoryListener;
        // Other event types have no listener.
        return null;
    }

    /**
     * 
     *@return Returns any user specified keyword for search purposes that might be 
     *         associated with this object. This method returns an empty <code>String</code> if there 
     *         is no keyword associated with this InfoObject.
     */
    public String getKeyword()
    {
        String s =  propertyBag.getString(PropertyIDs.SI_KEYWORD);
        // A missing keyword reads as an empty string.
        return (s == null) ? "" : s;
    }

    public void setKeyword(String newKeyword) throws SDKException
    {
        // null is rejected rather than clearing the property.
        if(newKeyword == null) {
            throw new SDKException.InvalidArg();    
        }
        propertyBag.setProperty(PropertyIDs.SI_KEYWORD, newKeyword);

    }

    public String getKind() throws SDKException
    {
        String k = propertyBag.getString(PropertyIDs.SI_KIND);

        if (k != null)
            return k;
        // Without SI_KIND, the kind comes from the plugin for the object's ProgID.
        IInfoStore fmc = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(session.getAPSName(), session);
        String kind = fmc.getPluginMgr().getPluginInfo(this.getProgID()).getKind();
        return kind;
    }

    public boolean isMarkedAsRead() throws SDKException
    {
        return propertyBag.getBoolean(PropertyIDs.SI_MARKED_AS_READ);
    }

    /**
     * Marks or clears the "marked as read" flag for this InfoObject
     * 
     * @param b true for marked
     */

    public void  setMarkedAsRead(boolean b)
    {
        propertyBag.setProperty(PropertyIDs.SI_MARKED_AS_READ, b);
    }

}
