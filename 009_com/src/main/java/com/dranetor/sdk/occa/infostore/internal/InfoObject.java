package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.ILockInfo;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

class InfoObject implements Serializable, IInternalInfoObject, IPersistRights {
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObject");
    
    private static final String INPUT_FRS_FRIENDLY_NAME = "Input";
    private static final String OUTPUT_FRS_FRIENDLY_NAME = "Output";
    
    private static final int LEVEL = 0x100;  // 256
    public static final String DESTINATION = "CrystalEnterprise.Destination"; //$NON-NLS-1$

    private static final int INSTANCE_MASK = 0x8000;
    private static final int OBTYPE_MASK = 0xffff;
    
    /** Shared reference to the encrypter/decrypter to use. */
    private static final Encryption s_encryptor = EncryptionFactory.getDefaultEncryption();

    private static final Integer SI_DELTA_METAINFO = PropertyIDs.SI_DELTA_METAINFO;
    private static final Integer SI_DELTA_FILEOPS = PropertyIDs.SI_DELTA_FILEOPS;

    private static final Integer SI_BASE_LAST_PROPSET = PropertyIDs.SI_BASE_LAST_PROPSET;   

    private static final Integer SI_BASE_ISNEW = PropertyIDs.SI_BASE_ISNEW;   

    private static final Integer SI_BASE_ISUPDATE = PropertyIDs.SI_BASE_ISUPDATE;  
    
    private static final Integer SI_BASE_OPTIONS = PropertyIDs.SI_BASE_OPTIONS; 

    private static final Integer SI_BASE_LAST_TS = PropertyIDs.SI_BASE_LAST_TS;  
     
    private int m_lastPropertiesSet;

    /** The main property bag. */
    private SDKPropertyBag m_props;

    /** Subclass access required for this attribute. */
    protected SDKPropertyBag m_rootBag;
    
    /** Subclass access required for this attribute. */
    protected PropertyBag m_serBag; 
    
    /** Created on first access. */
    private SecurityInfo m_securityInfo;
    
    /** Created on first access. */
    private SecurityInfo2 m_securityInfo2;
    
    private int m_securitySurrogateID;
    
    private Files m_fileObjects;
    
    private boolean m_isNew;
    private boolean m_isUpdate;

    /** Object-associated session. */
    private ISecuritySession m_session;

    /**
     * Serialized, dirty-bits: flags which indicate object is modified, deleted, etc on the database.
     */
    private int m_options;

    /** Cached copies of main properties. */
    private int m_uid;
    private int m_parentId;
    private String m_name;
    private short m_objType;
    
    // The timestamp of the object
    private int m_lastTimeStamp;

    protected Set m_corporateCategoryIDs;

    protected Set m_personalCategoryIDs;

    protected PropertyBag m_origFilesProps;
    
    /**
     * A non-new object may only be copied as a new object when right 61 is granted on it.
     */
    private static final AbstractInfoObjectEventListener s_prepareCopyEventListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent event) throws SDKException {
            IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();
            if (!obj.isNew() && InfoObjects.isCopyNewObject(event.getMode())) {
              ISecurityInfo2 securityInfo = obj.getSecurityInfo2();
              if (!securityInfo.checkRight(CeSecurityID.Right.COPY, null, true)) {
                throw new SecurityInfoException.NoRight(CeSecurityID.Right.COPY,
                    obj.getID(), obj.getTitle());
              }
            }
        }
    };

    /**
     * New objects cannot be sent; otherwise sendability follows checkSendable.
     */
    private static final AbstractInfoObjectEventListener s_prepareSendToEventListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent event) throws SDKException {
            IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();
            if (obj.isNew()) {
                throw new SDKException.InvalidOperation();
            }
            InfoObject.checkSendable(obj, event.getInfoStore());
        }
    };

    private static final AbstractInfoObjectEventListener s_prepareDeliveryToInboxEventListener = new AbstractInfoObjectEventListener() {
      protected void processEvent(IInfoObjectEvent event) throws SDKException {
        IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();
        InfoObject.checkSendable(obj, event.getInfoStore());

        if(obj.isNew() && obj instanceof ICategoryContent){
            // need to get the categories because the categories property
            //has been replaced by "corporatecategories" and "personalcategories"
            ((ICategoryContent)obj).getCorporateCategories();
            ((ICategoryContent)obj).getPersonalCategories();
        }
      }
    };
    
    /**
     * Prunes the original edge information after a commit.
     */
    private static final AbstractInfoObjectEventListener s_prepareCommitEventListener = new AbstractInfoObjectEventListener() {
        protected void processEvent(IInfoObjectEvent event) throws SDKException {
            IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();
            
            if(obj.isNew() && obj instanceof ICategoryContent){
                // need to get the categories because the categories property
                //has been replaced by "corporatecategories" and "personalcategories"
                ((ICategoryContent)obj).getCorporateCategories();
                ((ICategoryContent)obj).getPersonalCategories();
            }
                        
            // Get the property bag of original edge information for this item.
            Property origEdgeInfo =
                (Property) obj.properties().getProperty(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
            PropertyBag origEdgeInfoBag = null;
            if (origEdgeInfo != null && origEdgeInfo.isContainer()) {
                origEdgeInfoBag = origEdgeInfo.getPropertyBag();
                // With commit level 0 all original edge info is dropped. Otherwise an entry
                // survives only while its main property is still dirty, and the container is
                // removed once it is empty.
                if (obj.getCommitLevel() == CommitLevel.COMMIT_LAST_WRITE_WINS) {
                    // No pending commit level, remove values.
                    obj.properties().removeLocal(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                } else {
                    // Keep only values whose main property is still dirty.
                    Iterator iter = origEdgeInfoBag.allIterator();  // Includes removed items.
                    while (iter.hasNext()) {
                        Property origBagProp = (Property) iter.next();
                        Property mainBagProp = (Property) obj.properties().getProperty(origBagProp.getID());
                        if (mainBagProp == null || !mainBagProp.isDirty()) {
                            origEdgeInfoBag.removeLocal(origBagProp.getID());
                        }
                    }
                    if (origEdgeInfoBag.isEmpty()) {
                        obj.properties().removeLocal(PropertyIDs.SI_ADM_ORIG_EDGE_INFO);
                    }
                }
            }

            // Then the object's own preparation, which a plug-in object may extend.
            if (obj instanceof InfoObject) {
                ((InfoObject) obj).prepareCommit();
            }
        }
    };

    /**
     * Called for every object of a commit, after the original edge information is pruned and
     * before the object is sent. A plug-in object that must complete or check its properties
     * before a commit overrides it and calls this first; an object of no plug-in has nothing more
     * to prepare.
     */
    protected void prepareCommit() throws SDKException {
    }
    
    /**
     * Marks the update timestamp dirty, or adds one, before an import commit.
     */
    private static final AbstractInfoObjectEventListener s_prepareImportEventListener = new AbstractInfoObjectEventListener() {
    protected void processEvent(IInfoObjectEvent event) throws SDKException {
      IInternalInfoObject obj = (IInternalInfoObject) event.getInfoObject();
      Integer propid = PropertyIDs.SI_UPDATE_TS;
      Property prop = (Property) obj.properties().getProperty(propid);
      if (prop == null) {
        // A missing update timestamp is added as the current time, as a Date. An existing one
        // gets flag DIRTY, the bit a dirty-only pack includes, so it is sent.
        obj.properties().add(propid, new Date(System.currentTimeMillis()), 0);
      } else {
        prop.setFlag(Property.DIRTY);
      }
    } };
    

    /**
     * An explicit SI_SENDABLE value decides on its own. Without it, the plugin for the ProgID
     * decides, and a missing plugin counts as not sendable.
     */
    protected static void checkSendable(IInternalInfoObject obj, IInternalInfoStore infostore) throws SDKException {
        IProperty prop = obj.properties().getProperty(PropertyIDs.SI_SENDABLE);
        if (prop != null) {
            if (!((Boolean) prop.getValue()).booleanValue()) {
                throw new SDKException.InvalidOperation();
            }
        } else {
            // With no info store given, one is made from the object's session.
            if (infostore == null) {
                infostore = (IInternalInfoStore) InternalInfoStoreFactory
                    .getFactory().makeOCCA(obj.getSession().getAPSName(),
                                           obj.getSession());
            }

            IPluginInfo pi = infostore.getPluginMgr().getPluginInfo(
                                 obj.getProgID());
            if (pi == null || !pi.isSendable()) {
                throw new SDKException.InvalidOperation();
            }
        }
    }
    
    /**
    * Category edge update properties, removed from new copies.
    */
    private static final Integer ADM_ADD_CATEGORIES = PropertyIDs
                    .nameToID("SI_ADM_ADD_SI_CATEGORIES");
        private static final Integer ADM_DEL_CATEGORIES = PropertyIDs
                    .nameToID("SI_ADM_DEL_SI_CATEGORIES");

        /**
         * Are we being used as a delegate only?
         */
    private boolean m_isUsedAsDelegate = false; 

    /**
     * The main bag is a child of the root bag under SI_MAINBAG. Its listener marks changes with
     * 0x80000, forwards them to the root's SI_MAINBAG item, and keeps the cached parent ID and
     * name in step.
     */
    InfoObject() {
        m_rootBag = new SDKPropertyBag();
        m_serBag = new PropertyBag();

        // This listener is added to the main properties bag so that we know to
        // set the "dirty properties" bit in the option flags.
        IPropertyChangeListener mainPropsListener = new IPropertyChangeListener() {
            public void propertyChange(Property p) {
                handlePropertyChange(p);
            }
        };

        m_props = (SDKPropertyBag) m_rootBag.addPropertyBag(
                      PropertyIDs.SI_MAINBAG, mainPropsListener).getPropertyBag();
        m_props.setEncrypter(s_encryptor);
      

        // Must start off 'new'; pack() turns this off.
        m_isNew = true;
        m_isUpdate = false;
    }

    /**
     * Handles a change in the main properties bag: sets the "dirty properties" bit, forwards the
     * change to the root's SI_MAINBAG item and keeps the cached parent ID and name in step.
     * Subclasses that override it handle the change themselves.
     */
    protected void handlePropertyChange(Property p) {
        setFlag(Flags.UPDATE_OBJECT);
        m_rootBag.getItem(PropertyIDs.SI_MAINBAG).propertyChange(p);
        if (p != null) {
            // Setting SI_PARENTID directly clears USE_PARENTCUID and updates the cached parent
            // ID.
            if (PropertyIDs.SI_PARENTID.equals(p.getID())) {
                clearFlag(Flags.USE_PARENTCUID);
                m_parentId = p.getInt();
            } else if (PropertyIDs.SI_PARENT_CUID.equals(p.getID())) {
                setProperty(PropertyIDs.SI_PARENTID,
                            new Integer(0));

                // Set the flag only after SI_PARENTID is zeroed. If that setProperty comes
                // back through this listener, the SI_PARENTID branch clears USE_PARENTCUID, so
                // setting it first would lose it.
                setFlag(Flags.USE_PARENTCUID);
            } else if (PropertyIDs.SI_NAME.equals(p.getID())) {
                m_name = p.getString();
            }
        }
    }

    public void cleanupChanges(){
      m_props.cleanupChanges();
      // Clears the four bits isDirty tests (UPDATE_OBJECT, CREATE, DELETE, INSTANCE_OP) plus
      // USE_PARENTCUID, which the main-bag listener sets when SI_PARENT_CUID changes.
      m_options &= ~(Flags.UPDATE_OBJECT | Flags.CREATE | Flags.DELETE | Flags.INSTANCE_OP | Flags.USE_PARENTCUID);
    }

    public void copy(ISecuritySession session, IInfoObjects collection,
                     ObjectID_Ex id, IInfoObject source, int mode)
                     throws SDKException {
      // The source may be a proxy; unwrap it.
      source = (IInfoObject) InfoObjects.unproxyElement(source);

      // mode 0 also packs properties carrying the NO_COPY flag, which pack otherwise excludes.
      // pack clears the source's new state, so a new source gets it back.
      boolean sourceIsNew = source instanceof InfoObject && ((InfoObject) source).isNew();
      info_wire_ob3 packed = ((IPersistInfoObject)source).pack(false,
                                                               mode == 0);
      if (sourceIsNew) {
        ((InfoObject) source).m_isNew = true;
      }
      packed.uid = id.id;
      unpack(session, collection, packed);
      if (InfoObjects.isCopyNewObject(mode)) {
        setFlag(Flags.CREATE);
        setProperty(PropertyIDs.SI_ID, new Integer(id.id));
        // m_isNew must be true before copyFiles below: copyFilesAcrossDeployments calls getFiles
        // after removing SI_FILES, and getFiles throws PropertyNotFound on a non-new object
        // without SI_FILES.
        m_isNew = true;
        m_isUpdate = false;

        // Within the same deployment the copy gets the new id as CUID, and
        // also as RUID unless copying as info object.  Across deployments
        // existing CUID and RUID are kept.
        if (id.uid != null) {
          setProperty(PropertyIDs.SI_GUID, id.uid);

          // Deployments are compared by cluster name, ignoring case. The same test in copyFiles
          // decides between referencing files and downloading them.
          boolean isSameDeployment = getSession().getClusterName().
            equalsIgnoreCase(
                (((IInternalInfoObject) source).getSession()).getClusterName()
                  );
          if (isSameDeployment || getProperty(PropertyIDs.SI_CUID ) == null){
            setProperty(PropertyIDs.SI_CUID, id.uid);
          }

          // Mode 3 within the same deployment keeps the source RUID. Any copy that has no RUID yet
          // gets the new id.
          if( ( (  isSameDeployment             //copy within the same deployment
                   && mode != 3
                        //copy as info object keeps the RUID
               )
               )
               || getProperty(PropertyIDs.SI_RUID ) == null ) {
            setProperty(PropertyIDs.SI_RUID, id.uid);
          }
        }
        copyFiles(source);
        setProperty(CePropertyID.SI_OWNERID,
                    new Integer(m_session.getUserInfo().getUserID()));
        // isNew() is always true here, since m_isNew was just set, so only the type check matters.
        // The copied category edges and pending category edits are dropped from the new copy.
        if (isNew() && this instanceof ICategoryContent) {
          m_props.removeLocal(PropertyIDs.SI_CORPORATE_CATEGORIES);
          m_props.removeLocal(PropertyIDs.SI_PERSONAL_CATEGORIES);
          m_props.removeLocal(ADM_ADD_CATEGORIES);
          m_props.removeLocal(ADM_DEL_CATEGORIES);
        }

        m_lastTimeStamp = ((IInternalInfoObject)source).getLastTimeStamp();
      }
    }

    public void update(ISecuritySession session, IInfoObject source)
        throws SDKException {
        // The source may be a proxy; unwrap it.
        source = (IInfoObject) InfoObjects.unproxyElement(source);
        
        LOG.assertEqual(source.getCUID(), getCUID());
        boolean sourceIsNew = source instanceof InfoObject && ((InfoObject) source).isNew();
        info_wire_ob3 packed = ((IPersistInfoObject) source).pack(false);
        if (sourceIsNew) {
            ((InfoObject) source).m_isNew = true;
        }

        // Remember some properties that need to be preserved!
        int thisId = getID();
        String thisGUID = getGUID();
        int thisParentId = getParentID();
        int thisObjType = getObjType();
        int thisOwnerId = ((Property) getProperty(CePropertyID.SI_OWNERID))
            .getInt();
        boolean preserveFiles = (source.properties().getProperty(
            PropertyIDs.SI_FILES) != null) ? true : false;
        IProperties thisFiles = null;
        // This object's own files bag is captured only when the source has SI_FILES. A missing
        // files property is tolerated, and then nothing is restored.
        if (preserveFiles) {
            try {
                IFiles files = getFiles();
                if (files != null) {
                    thisFiles = files.properties();
                }
            } catch (SDKException.PropertyNotFound e) {
            }
        }

        // Update!
        packed.uid = thisId;
        // Clearing CREATE and setting UPDATE_OBJECT makes unpack leave this object not new but dirty.
        // Without this, a new source would turn this existing object back into a new one.
        packed.options &= ~(Flags.CREATE);
        packed.options |= Flags.UPDATE_OBJECT;
        unpack(session, null, packed);

        // Now restore certain properties.
        setProperty(PropertyIDs.SI_ID, new Integer(thisId));
        setProperty(PropertyIDs.SI_GUID, thisGUID);
        setParentID(thisParentId);
        setObjType(thisObjType);
        setProperty(CePropertyID.SI_OWNERID, new Integer(thisOwnerId));
        if (preserveFiles) {
            setProperty(PropertyIDs.SI_FILES, thisFiles);
        }
        overwriteFiles(source);    
        m_isNew = false;
        m_isUpdate = true;
    }

    public void delete() {
        m_options |= Flags.DELETE;
    }

    public boolean isDirty() {
        // UPDATE_OBJECT is set by the main-bag listener on any change, CREATE marks a new object,
        // DELETE a deleted one and INSTANCE_OP comes from setInstanceOperationFlag. Any one of
        // them makes the object dirty.
        return ((m_options & (Flags.UPDATE_OBJECT | Flags.CREATE | Flags.DELETE | Flags.INSTANCE_OP)) != 0);
    }

    public void initialize(ISecuritySession session, IInfoObjects collection,
                           ObjectID_Ex id, short type) throws SDKException {
        m_session = session;
        m_uid = id.id;
        m_parentId = 0;
        m_name = "";
        m_objType = type;
        // CREATE marks the object new. unpack derives m_isNew from this bit.
        m_options = Flags.CREATE;
        m_lastTimeStamp = 0;
        m_isNew = true;
        m_isUpdate = false;
        try {
            setProperty(PropertyIDs.SI_ID, new Integer(id.id));
            // SI_GUID set below, not here
            setProperty(PropertyIDs.SI_OBTYPE, new Integer(type));
            setProperty(PropertyIDs.SI_DESCRIPTION, "");
            setProperty(PropertyIDs.SI_NAME, "");
            setProperty(PropertyIDs.SI_PARENTID, new Integer(0));                       
            Integer userid = new Integer(m_session.getUserInfo().getUserID());
            setProperty(PropertyIDs.SI_OWNERID, userid);
            setProperty(PropertyIDs.SI_OWNER, m_session.getUserInfo().getUserName());
            // Without an id.uid, no GUID, CUID or RUID is set, and getGUID, getCUID and getRUID
            // will throw PropertyNotFound.
            if (id.uid != null) {
                // Set the object ID only if we have a valid ID.
                setProperty(PropertyIDs.SI_GUID, id.uid);
                setProperty(PropertyIDs.SI_CUID, id.uid);
                setProperty(PropertyIDs.SI_RUID, id.uid);
            }
        } catch (SDKException e) {
            LOG.error("initialize(): should never happen", e);
        }
    }
    
    public info_wire_ob3 pack(boolean dirtyOnly) {
        return pack(dirtyOnly, false);
    }

    public info_wire_ob3 pack(boolean dirtyOnly, boolean includeDynamic) {
        IBagPacker packer = getPacker();

        // A dirty-only pack sends only properties flagged DIRTY, unless the object is new or
        // updated; in that case everything is sent. The flag is cleared on packed items whenever
        // dirtyOnly is true, so a second dirty-only pack sends only what changed since.
        int includeMask = (dirtyOnly && !m_isNew && !m_isUpdate) ? Property.DIRTY : 0;
        int clearMask = (dirtyOnly) ? Property.DIRTY : 0;
        int excludeMask = (includeDynamic) ? 0 : Property.NO_COPY;

        IProcessingInfo procInfo = getProcessingInfo();
        ISchedulingInfo scheInfo = getSchedulingInfo();
        String packedProcInfo = "";
        String packedSchedInfo = "";

        if (procInfo != null) {
            packedProcInfo = ((String) packer.pack((PropertyBag) procInfo
                .properties(), includeMask, excludeMask, false, clearMask, 0));
        }

        if (scheInfo != null) {
            packedSchedInfo = ((String) packer.pack((PropertyBag) scheInfo
                .properties(), includeMask, excludeMask, false, clearMask, 0));
        }

        Property obVersion = (Property) properties().getProperty(
                                  PropertyIDs.SI_OBJ_VERSION);
        if (obVersion == null) {
          obVersion = (Property) properties().add(PropertyIDs.SI_OBJ_VERSION,
                                                  new Integer(0), 0);
        }
        // SI_OBJ_VERSION is always flagged (and added as 0 if absent), so even a dirty-only pack
        // carries it.
        obVersion.setFlag(Property.DIRTY);

        info_wire_ob3 wire = new info_wire_ob3(m_uid, getParentID(), m_name,
            m_objType, m_options, m_lastTimeStamp, (String) packer
            .pack(m_props, includeMask, excludeMask, false, clearMask, 0),
            packedSchedInfo, packedProcInfo);

        // After pack, these flags are now false.
        m_isNew = false;
        m_isUpdate = false;
        return wire;
    }

    public void unpack(ISecuritySession session, IInfoObjects collection,
                       info_wire_ob3 obj) {
        m_session = session;
        
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(obj.propBag);
        m_props.unpack(unpacker);
        if (LOG.isDebugEnabled()) {
          LOG.debug("unpack(): ID=" + obj.uid + ",name=" + obj.name +
                    ", bag size=" + m_props.size());
        }
        m_uid = obj.uid;
        m_name = obj.name;
        m_parentId = obj.parentId;
        m_lastTimeStamp = obj.lastTimeStamp;
        m_objType = obj.objType;
        m_options = obj.options;
        // The new state comes from option bit CREATE, the bit initialize sets.
        m_isNew = isFlagSet(Flags.CREATE);
        m_isUpdate = false;

        // Keeps a copy of the files properties as unpacked. getSerializedInfoObject puts it back
        // into the main bag when SI_FILES is dirty.
        PropertyBag filesProp = m_props.getPropertyBag(PropertyIDs.SI_FILES);
        if (filesProp != null) {
          m_origFilesProps = filesProp.copy();
        }
    }
    
    public void useAsDelegate(IInternalInfoObject obj) {
      m_session = obj.getSession();
      // From here on, this object reads and writes the given object's property bag.
      m_props = (SDKPropertyBag)obj.properties();
      m_isUpdate = false;
      m_isUsedAsDelegate = true;
    }
    
    public void merge(info_wire_ob3 wireObj) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("merge(): ID=" + getID() + ",name=" + getTitle() +
                    ",old bag size=" + m_props.size());
        }
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(wireObj.propBag);
        // merge sets m_isNew to false but leaves the cached ID, name and parent ID as they were.
        m_props.merge(unpacker);
        m_isNew = false;
        if (LOG.isDebugEnabled()) {
          LOG.debug("merge(): new bag size=" + m_props.size());
        }
    }
    
    public boolean isDeepCopySupported() {
        return false;
    }

    public void setInstanceOperationFlag() {
      m_options |= Flags.INSTANCE_OP;
    }
    
    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException {
        if (m_securityInfo != null) {
            m_securityInfo.saveRights(rightsAdmin);
        }
    }

    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException {
      if (m_securityInfo != null) {
        m_securityInfo.saveRights2(rightsAdmin);
      }
      if (m_securityInfo2 != null) {
        m_securityInfo2.saveRights2(rightsAdmin);
      }
    }

    /**
     * Returns the description, or an empty string if none is set.
     */
    public String getDescription() {
        String desc = m_props.getString(PropertyIDs.SI_DESCRIPTION);
        return (desc == null ? "" : desc);
    }

    public void setDescription(String desc) {
        m_props.setProperty(PropertyIDs.SI_DESCRIPTION, desc);
    }

    //
    // IInfoObject interface methods.
    //
    
    public int getID() {
        return m_uid;
    }

    public boolean isInstance() {
      // Existing objects are judged by the instance bit of the type. New ones use SI_INSTANCE,
      // where any non-Boolean or missing value means false.
      if (!isNew()) {
        return (m_objType & INSTANCE_MASK) != 0;
      }
      IProperty prop = getProperty(PropertyIDs.SI_INSTANCE);
      if (prop == null) {
        return false;
      }
      Object value = prop.getValue();
      if ((value != null) && value instanceof Boolean) {
        return ((Boolean) value).booleanValue();
      }else {
        return false;
      }
    }
    
    public int getParentID() {

      // The cached parent ID is refreshed from SI_PARENTID when that property is present.
      IProperty parentProp = 
                 properties().getProperty(PropertyIDs.SI_PARENTID);

      if (parentProp != null) {
        m_parentId = ((Integer)parentProp.getValue()).intValue();
      }

      return m_parentId;

    }
    
    public IProcessingInfo getProcessingInfo() {
        return null;
    }
    
    public Integer[] propertyIDs() {
      // Return whatever is in the property bag.
      Set keys = m_props.keySet();
      Integer[] ids = new Integer[keys.size()];
      return (Integer[])keys.toArray(ids);
    }
    
    public IProperty getProperty(Object id) {
        return (m_props.getProperty(id));
    }
    
    public IProperty addProperty(Object id, Object value, int flags) {
        return (m_props.add(id, value, flags));
    }

    public IProperties properties() {
        return m_props;
    }

    // The built AbstractInfoObject forwards its property access and copy-mode check to these.
    IProperty findProperty(Object propertyId) {
        return m_props.getProperty(propertyId);
    }

    IProperty addProperty2(Object propertyId, Object value, int flags) {
        return m_props.add(propertyId, value, flags);
    }

    void putProperty(Object propertyId, Object value) {
        m_props.setProperty(propertyId, value);
    }

    protected boolean isCopyNewObject(int copyMode) {
        return InfoObjects.isCopyNewObject(copyMode);
    }
    
    public ISchedulingInfo getSchedulingInfo() {
        return null;
    }
    
    public ISecurityInfo getSecurityInfo() {
        LOG.assertNotNull(m_session, "m_session is null.");
        if (m_securityInfo == null) {
            m_securityInfo = new SecurityInfo(this, m_session);
        }
        return (m_securityInfo);
    }
    
    public ISecurityInfo2 getSecurityInfo2() throws SDKException {
        LOG.assertNotNull(m_session, "m_session is null.");
        if (m_securityInfo2 == null) {
            m_securityInfo2 = new SecurityInfo2(this, m_session);
        }
        return (m_securityInfo2);
    }
    
    public String getTitle() {
        return m_name;
    }

    public void setTitle(String title) {
        setProperty(PropertyIDs.SI_NAME, title);
        m_name = title;
    }
    
    public String createFrsUrl() {
        // The URL comprises the FRS friendly name and the default directory
        // path of the form a_XXX/YYY/ZZZ/<id>/.
        FrsURL url = new FrsURL(getDefaultFRSFriendlyName(), getDefaultDestFRSDirPath());
        return url.toString();
    }
    
    //
    // IInfoObject interface methods.
    // 
    
    public IFiles getFiles() throws SDKException {
        // A non-new object without SI_FILES throws PropertyNotFound. A new one gets an empty files
        // collection rooted at createFrsUrl().
        if (m_fileObjects == null) {
            Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
            if (filesProp == null) {
              if (!(m_isNew)) {
                // Called getFiles before querying for files.
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_FILES);
              }
              
              // Create an empty files property bag for a new object.
              String pathURL = createFrsUrl();
              final PropertyBag filesBag = new SDKPropertyBag();
              Files fileObjects = new Files();
              fileObjects.initialize(filesBag, pathURL, m_session, this);
              m_fileObjects = fileObjects;

              // On its first change, attach the files bag to the main
              // properties and replay the change.
              filesBag.addPropertyChangeListener(new IPropertyChangeListener() {
                public void propertyChange(Property changed) {
                  filesBag.removePropertyChangeListener(this);
                  m_props.setProperty(PropertyIDs.SI_FILES, filesBag);
                  m_fileObjects.propertyChanged();
                  filesBag.setProperty(changed.getID(), changed.getValue());
                }
              });
            } else {
                // Create a new file objects collection from the raw property bag.
                PropertyBag filesBag = (PropertyBag) filesProp.getValue();
                m_fileObjects = new Files();
                m_fileObjects.readFrom(filesBag,
                                       m_session,
                                       getSecurityInfo2(),
                                       true,
                                       this); 
            }
        }
        
        return m_fileObjects;
    }
    
    public int hashCode() {
        // Implemented to fulfill the equals/hashcode contract.
        return getID();
    }

    /**
     * Objects with the same ID are equal only when this one has a GUID, and either both GUIDs
     * match or the other has none and both sessions share a cluster name, ignoring case. hashCode
     * uses the ID, which equal objects share.
     */
    public boolean equals(Object obj) {
      if (this == obj) return true;

        obj = InfoObjects.unproxyElement(obj);
        if (obj instanceof IInternalInfoObject) {
            IInternalInfoObject infoObject = (IInternalInfoObject) obj;
            if (infoObject.getID() == getID()) {
                IProperty guidProp = getProperty(PropertyIDs.SI_GUID);
                if (guidProp != null) {
                    IProperty otherGuidProp = infoObject.getProperty(PropertyIDs.SI_GUID);
                    if (otherGuidProp != null) {
                        // Both have a GUID: compare them.
                        return ((guidProp.getValue()).equals(otherGuidProp.getValue()));
                    } else {
                        // The other has no GUID: treat them as the same if
                        // they come from the same cluster.
                        String cluster = getSession().getClusterName();
                        String otherCluster = infoObject.getSession().getClusterName();
                        return cluster.equalsIgnoreCase(otherCluster);
          }
                }
            }
      }
      return false;
    }
    
    // 
    // Helper methods.
    //
    
    public void setProperty(Object id, Object value) {
        m_props.setProperty(id, value);
    }

    public void setProperty(Object id, boolean value) {
        setProperty(id, (value) ? Boolean.TRUE : Boolean.FALSE);
    }

    public void setProperty(Object id, int value) {
        setProperty(id, IntegerConversion.getDefaultInteger(value));
    }

    public void setFlag(int flag) {
        m_options |= flag;
    }

    public void clearFlag(int flag) {
        m_options &= ~flag;
    }

    public boolean isFlagSet(int flag) {
        return ((m_options & flag) != 0);
    }
    
    //
    // Package helper methods.
    //

    IBagUnpacker getUnpacker() {
        return new WireOb3Unpacker();
    }

    IBagPacker getPacker() {
        return new WireOb3Packer();
    }

    public void setSecuritySurrogate(int surrogateID) {
      m_securitySurrogateID = surrogateID;
    }
    
    public int getSecuritySurrogate() {
      // A surrogate ID of 0 means none is set, and the parent ID is used.
      if (m_securitySurrogateID == 0) {
        return getParentID();
      } else {
        return m_securitySurrogateID;
      }
    }

    
    protected String getDefaultDestFRSDirPath() {
        // return "a_" + X/Y/Z/obid/
        StringBuffer ret = new StringBuffer( "a_" );
        int idModLevel = 0x0;
        int sRemainig = getID();
        // Builds three levels from the ID in base 256, least significant first, each zero-padded
        // to three digits. For example, ID 1234567 gives 135, 214 and 18, so the path is
        // "a_135/214/018/1234567/". ID 5 gives "a_005/000/000/5/".
        for( int i = 0; i < 3; i++) {
          idModLevel = sRemainig % LEVEL;
          sRemainig /= LEVEL;
          ret.append( (idModLevel < 10)?"00":( idModLevel < 100 ? "0":"") );
          ret.append( idModLevel );
          ret.append( "/" );
        }

        ret.append( getID() );
        ret.append("/");
        return ret.toString();
    }
    
    protected String getDefaultFRSFriendlyName() {
        try {
          // First check the instance flag, then check that the instance
          // has completed - if it has, then we are reading output,
          // If not, then we are reading input.
          if( isInstance() && getSchedulingInfo().getStatus() == 1) {
              return OUTPUT_FRS_FRIENDLY_NAME;
          } else{
              return INPUT_FRS_FRIENDLY_NAME;
          }
        } catch (Exception e) {
          return INPUT_FRS_FRIENDLY_NAME;
        }    
    }

    private void copyFiles(IInfoObject source) throws SDKException {
      if(((IInternalInfoObject) source).getSession().getClusterName().equalsIgnoreCase
               (getSession().getClusterName())) {
        copyFilesWithinDeployment(source);
      } else {
        copyFilesAcrossDeployments(source);
      }
    }
/*
 * This method is called only for copy operations within the same deployment
 */
    private void copyFilesWithinDeployment(IInfoObject source) throws SDKException {
      // If source has the SI_FILES property, then copy its files, if not, then leave it.
      IProperty srcFilesProp = source.properties().getProperty(
          PropertyIDs.SI_FILES);
      if (srcFilesProp != null
          && srcFilesProp.getValue() instanceof PropertyBag) {
        IFiles sourceFileObjects = source.getFiles();
          
        // Get the file source directory, based on the source SI_FILES.
        String srcFrsPath = sourceFileObjects.getFRSPathURL();
        
        // Parse the folder from the source path
        if (srcFrsPath.charAt(srcFrsPath.length() - 1) != '/') {
          // The trailing slash is ensured so the last token from split is the last path segment,
          // for example "1234567" from ".../018/1234567/".
          srcFrsPath = srcFrsPath + '/';
        }
        String[] pathTokens = srcFrsPath.split("/");
        
        // parse for the last Object field.
        int fileDir = Integer.parseInt(pathTokens[pathTokens.length - 1]);
  
        // Files belong to another object: reference it as main document.
        if (fileDir != source.getID()) {
          // copy the edge rather than really do the physical file operations.
          ObjectRelatives mainDocs = new ObjectRelatives();
          mainDocs.initialize(PropertyIDs.SI_MAIN_DOC, m_props, false, true);
          mainDocs.add(new Integer(fileDir));
        } else {
  
          // Parse out the host qualifier.
          String host = null;
          try {
            FrsURL srcFolderURL = new FrsURL(srcFrsPath);
            host = srcFolderURL.getHost();
          } catch (SILibException e) {
            throw new SDKException.URIFormat(srcFrsPath, e);
          }
          // The copy keeps the source host but uses this object's own directory path.
          FrsURL destURL = new FrsURL(host, getDefaultDestFRSDirPath()); 
  
          m_fileObjects = (Files) sourceFileObjects.copy(destURL.toString());
          IProperties newFileBag = m_fileObjects.properties();
          
          m_props.setProperty(PropertyIDs.SI_FILES, newFileBag);
        }      
      }
    }

    /**
     * Copies the files of a source from a different deployment by downloading them.
     */
    private void copyFilesAcrossDeployments(IInfoObject source) throws SDKException {

      IProperty srcFilesProp = source.properties().getProperty(
          PropertyIDs.SI_FILES);
      if (srcFilesProp != null
          && srcFilesProp.getValue() instanceof PropertyBag) {
        // Remove currently associated file property bag (if one exists), this 
        // will always copy all the files.
        m_props.removeLocal( PropertyIDs.SI_FILES );
        IFiles destFiles = getFiles();

        // Clear the destination files collection (client).
        destFiles.clear();
        
        IFiles sourceFiles = source.getFiles();
        Iterator Iter = sourceFiles.iterator();
        while( Iter.hasNext() ) {
          IRemoteFile srcFile = (IRemoteFile)Iter.next();
          // The buffer size comes from getSize cast to int.
          byte[] result = new byte[(int)srcFile.getSize()];
          srcFile.download(result);
          srcFile.commit();
          destFiles.addUniqueFile(result);
        }
      }  // Else no SI_FILES property on src.
    }

    /*
     * Replaces the files of this object with those of the source.
     */
    private void overwriteFiles(IInfoObject source) throws SDKException {
      IProperty destFilesProp = properties().getProperty(
          PropertyIDs.SI_FILES);
      // Without SI_FILES on this object, the source files are copied as in copy().
      if (destFilesProp == null) {
        copyFiles(source);
      } else {
        IProperty srcFilesProp = source.properties().getProperty(
            PropertyIDs.SI_FILES);
        if (srcFilesProp != null
            && srcFilesProp.getValue() instanceof PropertyBag
            && destFilesProp.getValue() instanceof PropertyBag) {
          // Then we require merging both destination and source
          // files of same names.
          IFiles sourceFileObjects = source.getFiles();
          IFiles destFileObjects = getFiles();
          
          // Files are matched by position. Each source file replaces the destination file at the
          // same index until get returns null there, and the remaining source files are appended.
          // For example, 3 source files onto 2 destination files replace indices 0 and 1 and
          // append the third. Destination files beyond the source count are kept.
          int i = 0;
          Iterator iter = sourceFileObjects.iterator();
          while (iter.hasNext() && (destFileObjects.get(i) != null)) {
            String srcLocalFile = getFileLocalPath(iter.next());
            // Force replace 
            destFileObjects.replaceUnique(i++, srcLocalFile, true);
          }

          while( iter.hasNext() ) {
            String srcLocalFile = getFileLocalPath(iter.next());
            // Append if necessary 
            destFileObjects.addUniqueFile(srcLocalFile, true);
          }
        } 
      }
    }
          
    /**
     * Always returns a local path. A local file without a name, or a remote file, is first written
     * to a temp file that is registered with FileCleaner for removal.
     */
    private String getFileLocalPath(Object file) throws SDKException {
      // The source may be a local file, read through its name or an
      // InputStream, or a remote file that is downloaded.
                
      String localFileName = null;  // path of the tempfile used and returned
                                    
      if( file instanceof ILocalFile ) {
        // Use the local file name directly if available, otherwise copy
        // the input stream to a temp file.
        ILocalFile localFile = (ILocalFile)file;
  
        // getLocalFile signals "no name available" with UnsupportedOperationException, which
        // switches to the stream copy.
        try {
          localFileName = localFile.getLocalFile();
        } catch (UnsupportedOperationException use) {
          // Ok, open a filestream and do it the hard way.
          java.io.BufferedOutputStream bf = null;
          java.io.InputStream stream = null;
          try {
            stream = localFile.getInputStream();
            java.io.File tempFile = java.io.File.createTempFile("crystal", ".tmp");
            FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
            String tempLocalFileName = tempFile.getCanonicalPath();
            bf = new java.io.BufferedOutputStream(
                     new java.io.FileOutputStream(tempLocalFileName) );

            for( int ch = stream.read();
                 ch != -1;
                 ch = stream.read() )
            {
              bf.write(ch);
            }
            bf.flush();
            localFileName = tempLocalFileName;
          } catch( java.io.IOException e ) {
              throw new SDKException.Unexpected(e);
          } finally {
            // Each stream is closed separately so a failure closing one still closes the other.
            // Close failures are ignored.
            try {
              if( bf != null ) bf.close();
            } catch( java.io.IOException e ) {
            }

            try {
              if( stream != null ) stream.close();
            } catch( java.io.IOException e ) {
            }
          }
        }
      } else {
          // It is a remote file presented on the client. 
          try {
            java.io.File tempFile = java.io.File.createTempFile("crystal", ".tmp");
            FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
            String tempLocalFileName = tempFile.getCanonicalPath();
            IRemoteFile remoteFileObject = (IRemoteFile) file;
            remoteFileObject.download(tempLocalFileName);
            remoteFileObject.commit();
            localFileName = tempLocalFileName;
          } catch (java.io.IOException e) {
              throw new SDKException.Unexpected(e);
          }
      }
      return localFileName;
    }
    
    public IFiles getFileObjects() {
        return m_fileObjects;
    }
    
    public String toString() {
        return ("(InfoObject:" + "main property bag=" + m_props + ",isNew=" + m_isNew + ",file objects=" + m_fileObjects + ",session=" + m_session + ")");
    }
    
    public ISecuritySession getSession() {
        return (m_session);
    }

    public boolean isNew() {
        return m_isNew;
    }

    public int getObjType() {
        return m_objType;
    }
    
    public int getLastTimeStamp() {
        return m_lastTimeStamp;
    }

    public int getNonInstanceObjType() {
        if (isInstance()) {
            // The short m_objType is sign-extended when widened, so masking with 0xffff is needed
            // as well as clearing the instance bit. For example, (short) 0x8003 widens to
            // 0xFFFF8003, clearing 0x8000 gives 0xFFFF0003, and masking with 0xffff gives 3.
            return m_objType & (~INSTANCE_MASK) & OBTYPE_MASK;
        } else {
            return m_objType;
        }
    }

    public void setObjType(int obType) {
      // Only an existing SI_OBTYPE property is updated. The type is truncated to a short.
      if (m_objType != obType) {
        m_objType = (short) obType;
        
        IProperty prop = getProperty(PropertyIDs.SI_OBTYPE);
        if ( prop != null ) {
            prop.setValue(new Integer(obType));
        }
      }
    }

    SDKPropertyBag getRootBag() {
      return m_rootBag;
    }

    public String getGUID() throws SDKException {
      IProperty guidProp = getProperty(PropertyIDs.SI_GUID);
      if (guidProp != null) {
        return (String) guidProp.getValue();
      } else {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
      }
    }
    
    public String getCUID() throws SDKException {
      IProperty cuidProp = getProperty(PropertyIDs.SI_CUID);
      if (cuidProp != null) {
        return (String) cuidProp.getValue();
      } else {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
      }
    }

    public String getRUID() throws SDKException {
      IProperty ruidProp = getProperty(PropertyIDs.SI_RUID);
      if (ruidProp != null) {
        return (String) ruidProp.getValue();
      } else {
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
      }
    }
    
    public String getParentCUID() throws SDKException {
      IProperty parentCUID = getProperty(PropertyIDs.SI_PARENT_CUID);
      if (parentCUID != null) {
        return (String) parentCUID.getValue();
        } else {
          throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
       }
    }
    
     public void setParentID(int parentId) {
      setProperty(PropertyIDs.SI_PARENTID, new Integer(parentId));
      m_parentId = parentId;
    }

    public String getProgID() throws SDKException {
      IProperty progID = getProperty(PropertyIDs.SI_PROGID);
      // Without SI_PROGID, the ProgID comes from the plugin for the type with the instance bit
      // cleared.
      if (progID == null) {
        // Get the plugin manager
        IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory()
            .makeOCCA("", m_session);
        // NOTE: strip the instance mask from object type.
        IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(m_objType
            & ~INSTANCE_MASK & OBTYPE_MASK));
        return pluginInfo.getProgID();
      } else {
        return (String) progID.getValue();
      }
    }
    
    /**
     * Returns the set of corporate category IDs.
     */
    protected Set getCorporateCategories() throws SDKException {
        if (m_corporateCategoryIDs == null) {
            m_corporateCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_corporateCategoryIDs).initialize(PropertyIDs.SI_CORPORATE_CATEGORIES
                    , PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES)
                    , properties(), false, isNew());

        }
        return m_corporateCategoryIDs;
    }
   
    /**
     * Returns the set of personal category IDs.
     */
    protected Set getPersonalCategories() throws SDKException {
        if (m_personalCategoryIDs == null) {
            m_personalCategoryIDs = new ObjectRelatives();
            ((ObjectRelatives) m_personalCategoryIDs).initialize(PropertyIDs.SI_PERSONAL_CATEGORIES
                    , PropertyIDs.idToName(PropertyIDs.SI_CATEGORIES)
                    , properties(), false, isNew() );

        }
        return m_personalCategoryIDs;
    }

    /**
     * New objects return at once, before the argument check. Only property sets 1, 2, 4 and 7 are
     * accepted.
     */
    public void retrievePropertySet(int propertySet) throws SDKException {
        // If we are new, then don't do anything.
        if (m_isNew) {
            return;
        }
        
        if ((propertySet != 1)
            && (propertySet != 7)
            && (propertySet != 4)
            && (propertySet != 2)) {

            throw new SDKException.InvalidArg(propertySet);
        }
        
        // The query runs only when the requested set number is higher than the last one merged.
        // Lower or equal requests do nothing.
        if (m_lastPropertiesSet < propertySet) {
            // OK, query on the object id.
            StringBuffer where = new StringBuffer();
            where.append("SI_ID = ");
            where.append(getID());

            IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory
                .getFactory().makeOCCA(m_session.getAPSName(), m_session);
            InfoObjectsQuery query = new InfoObjectsQuery(infoStore,
                "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", InfoObjectsQuery
                    .columnsFor(propertySet), where.toString());

            IInfoObjects objs = query.query();
            // Exactly one match is required. If the match is not an internal object, nothing is
            // merged and the last set is not updated.
            if (objs.size() != 1) {
                throw new SDKException.ObjectNotFound(getCUID());
            } else {
                // merge the inbound object
                Object obj = InfoObjects.unproxyElement(objs.get(0));
                if (obj instanceof IInternalInfoObject) {
                  IInternalInfoObject infoObject = (IInternalInfoObject) obj;
                  merge(infoObject.pack(false));
                  m_lastPropertiesSet = propertySet;
                }
              }
        } // if needs to merge property bags
    }

    public IInfoObject getParent() throws SDKException {
        return getParent(1);
    }

    public IInfoObject getParent(int propertySet) throws SDKException {
        long id = getParentID();

        // A zero parent ID maps to object 4.
        if (id == 0) {
            id = 4L;
        }

        IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory
                        .getFactory().makeOCCA(m_session.getAPSName(), m_session);
        InfoObjectsQuery query = new InfoObjectsQuery(infoStore,
                        "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", InfoObjectsQuery
                                        .columnsFor(propertySet), new StringBuffer().append("SI_ID=")
                                        .append(id).toString());

        IInfoObjects objs = query.query();
        if (objs.size() != 1) {
            return null;
        } else {
            return (IInfoObject) objs.get(0);
        }
    }

    public void save() throws SDKException {
        IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                            .makeOCCA(m_session.getAPSName(), m_session);
            
        IInfoObjects objs = infoStore.newInfoObjectCollection();
        objs.add(this);
        infoStore.commit(objs);
    }

    public void deleteNow() throws SDKException {
        IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory
                            .getFactory()
                            .makeOCCA(m_session.getAPSName(), m_session);

        // Delete an object immediately.
        IInfoObjects objs = infoStore.newInfoObjectCollection();

        ((InfoObjects) objs).add(this);
        // The object is added and then marked deleted in the same collection, so a single commit
        // removes it.
        objs.delete(this);
        infoStore.commit(objs);
    }

    public void unlockNow() throws SDKException {
        IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory
                            .getFactory().makeOCCA(m_session.getAPSName(), m_session);
        IInfoObjects objs = infoStore.newInfoObjectCollection();
        ((InfoObjects) objs).add(this);
        infoStore.unlock(objs);
    }
    
    /**
     * Listener types: 1 copy, 7 send-to, 2 commit, 9 import, 10 inbox delivery. Any other type
     * returns null.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int type) {
        if (type == IInfoObjectEvent.CeEventType.PREPARE_COPY) {
            return s_prepareCopyEventListener;
        } else if (type == IInfoObjectEvent.CeEventType.PREPARE_SEND_TO) {
            return s_prepareSendToEventListener;
        } else if (type == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
            return s_prepareCommitEventListener;
        } else if (type == 9) {
            return s_prepareImportEventListener;
        } else if (type == 10){
          return s_prepareDeliveryToInboxEventListener;
        } else {
            return null;
        }
    }

    public String getKeyword() {
      String keyword = m_props.getString(PropertyIDs.SI_KEYWORD);
      return (keyword == null ? "" : keyword);
    }

    public void setKeyword(String keyword) throws SDKException {
      // A null keyword is rejected. getKeyword returns "" when none is set.
      if(keyword == null) {
        throw new SDKException.InvalidArg();
      }
      m_props.setProperty(PropertyIDs.SI_KEYWORD, keyword);
    }

    public String getKind() throws SDKException {
        String kind = m_props.getString(PropertyIDs.SI_KIND);

        if (kind != null) {
            return kind;
        }

        // Otherwise retrieve the kind from the plugin info
        IInternalInfoStore infoStore = (IInternalInfoStore) InternalInfoStoreFactory
                        .getFactory().makeOCCA(m_session.getAPSName(), m_session);
        IPluginMgr pluginMgr = infoStore.getPluginMgr();
        IPluginInfo pluginInfo = pluginMgr.getPluginInfo(getProgID());
        return pluginInfo.getKind();
    }

    public boolean isMarkedAsRead() throws SDKException {
      return m_props.getBoolean(PropertyIDs.SI_MARKED_AS_READ);
    }

    public void setMarkedAsRead(boolean value) {
      m_props.setProperty(PropertyIDs.SI_MARKED_AS_READ, value);
    }
    
    protected IInternalInfoStore getInfoStore() throws SDKException
    {
        return ((IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(
            getSession().getAPSName(), getSession() ));
    }
    
    public String getDelta() throws SDKException {
        // 65535 has both bit 1 (properties) and bit 2 (file operations) set.
        return getDelta(65535);
    }
    
    public String getDelta(int deltaFlags) throws SDKException {
        boolean getPropDelta = (deltaFlags & 1) != 0;
        boolean getFileDelta = (deltaFlags & 2) != 0;
        if (!getPropDelta &&  !getFileDelta) {
          throw new SDKException.InvalidArg(deltaFlags);
        }
        // if we do not want prop delta, we add delta info to an empty
        // root. 
        SDKPropertyBag root = m_props;
        if (!getPropDelta) {
          root = new SDKPropertyBag();
        }
    
        boolean filePropWasDirty = false;
        Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp != null && filesProp.isDirty()) {
            filePropWasDirty = true;
            // Temporarily remove the dirty flag so the files bag is not
            // packed; it is restored after packing.
            filesProp.cleanFlag(Property.DIRTY);
        }
        
        // File changes travel as operations in SI_DELTA_FILEOPS rather than as the files bag,
        // whose dirty flag was just cleared. This needs m_fileObjects to exist whenever SI_FILES
        // is dirty.
        if (filePropWasDirty && getFileDelta) { // data has been modified
          // add file operations
          SDKPropertyBag fileOpBag = (SDKPropertyBag) root.addPropertyBag(
              InfoObject.SI_DELTA_FILEOPS, null).getPropertyBag();
          m_fileObjects.saveOps(fileOpBag);
        }

        // add delta metainfo
        SDKPropertyBag metaInfo = (SDKPropertyBag) root.addPropertyBag(
            InfoObject.SI_DELTA_METAINFO, null).getPropertyBag();
        // track guid
        metaInfo.addItem(PropertyIDs.SI_CUID, getCUID() , 0);
        metaInfo.addItem(PropertyIDs.SI_UPDATE_TS, getUpdateTimeStamp() , 0);

        // only pack dirty properties unless this object is new or updated
        int includeMask = (m_isNew || m_isUpdate) ? 0 : Property.DIRTY;
        IBagPacker packer = getPacker();
        String result1 = (String) packer.pack(root, includeMask, 0, false, 0, 0);
        
        // The outer bag holds the packed main delta under SI_DELTA, plus packed processing and
        // scheduling info when present. applyDelta reads the same three keys.
        SDKPropertyBag allroot = new SDKPropertyBag();
        allroot.addItem(PropertyIDs.SI_DELTA, result1 , 0);

        IProcessingInfo procInfo = getProcessingInfo();
        ISchedulingInfo scheInfo = getSchedulingInfo();
        String packedProcInfo = "";
        String packedSchedInfo = "";

        if (procInfo != null) {
          packedProcInfo = ((String) packer.pack((PropertyBag) procInfo
                          .properties(), includeMask, 0, false, 0, 0));
          allroot.addItem(PropertyIDs.SI_PROCESSINFO, packedProcInfo , 0);          
        }

        if (scheInfo != null) {
          packedSchedInfo = ((String) packer.pack((PropertyBag) scheInfo
                          .properties(), includeMask, 0, false, 0, 0));
          allroot.addItem(PropertyIDs.SI_SCHEDULEINFO, packedSchedInfo , 0);
        }

        String result = (String) getPacker().pack(allroot, 0, 0, false, 0, 0); 

        // remove metainfo from property bag.
        root.removeLocal(InfoObject.SI_DELTA_METAINFO);
        if(filePropWasDirty) {
          //Restore flag
          filesProp.setFlag(Property.DIRTY);
          if ( getFileDelta) {
            root.removeLocal(InfoObject.SI_DELTA_FILEOPS);
          }
        }
        return result;
    }

    public boolean applyDelta(String delta) throws SDKException {
        return applyDelta(delta,65535);
    }
    
    public boolean applyDelta(String delta, int deltaFlags) throws SDKException {
        // A null or empty delta changes nothing and reports success.
        if (delta == null || delta.length() == 0) {
           return true;
        }
        boolean applyPropDelta = (deltaFlags & 1) != 0;
        boolean applyFileDelta = (deltaFlags & 2) != 0;
        if (!applyPropDelta &&  !applyFileDelta) {
          throw new SDKException.InvalidArg(deltaFlags);
        }
        // Unpack delta into a temp property bag
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(delta);
        SDKPropertyBag allroot = new SDKPropertyBag();
        allroot.merge(unpacker);
        // The outer bag wraps the main delta as a packed string under SI_DELTA. It is unpacked a
        // second time below.
        String result1 = allroot.getString(PropertyIDs.SI_DELTA);
        
        IBagUnpacker unpacker1 = getUnpacker();
        unpacker1.initialize(result1);
        
        String processInfo = allroot.getString(PropertyIDs.SI_PROCESSINFO);
        String scheduleInfo = allroot.getString(PropertyIDs.SI_SCHEDULEINFO);
        
        // if we do not want prop delta, we add delta info to a throw-away bag.
        SDKPropertyBag root = m_props;
        if (!applyPropDelta) {
          root = new SDKPropertyBag();
        }
        
        if(processInfo != null) {
          IBagUnpacker unpackerProcessInfo = getUnpacker();
          unpackerProcessInfo.initialize( processInfo );
          ProcessingInfo procInfo = (ProcessingInfo)getProcessingInfo();
          procInfo.merge(unpackerProcessInfo, true, true);
        }
        
        if(scheduleInfo != null) {
          IBagUnpacker unpackerScheduleInfo = getUnpacker();
          unpackerScheduleInfo.initialize( scheduleInfo );
          SchedulingInfo scheInfo = (SchedulingInfo)getSchedulingInfo();
          scheInfo.merge(unpackerScheduleInfo, true, true);
        }        
        // The merge also brings in the metainfo and file-op bags. They are read next and then
        // removed, so they do not stay in the main bag.
        root.merge(unpacker1, true, true);
        
        SDKPropertyBag metaInfo = (SDKPropertyBag) root
            .getPropertyBag(InfoObject.SI_DELTA_METAINFO);
        SDKPropertyBag fileOpBag = (SDKPropertyBag) root
            .getPropertyBag(InfoObject.SI_DELTA_FILEOPS);   
  
        if (applyFileDelta) {
          if(fileOpBag != null) // process file operations
          {
            if(!fileOpBag.isEmpty()) {
              Files files = (Files) getFiles();
              files.doOps(fileOpBag);
            }
            // else file operations property exist, but are empty: exit silently
          } 
          // else filepropbag entry is null - no need to process; exit silently
        }
        // Verify that the original object is still what the client thinks it 
        // is.  use getUpdateTimeStamp() as a hint, and if the timestamp is 
        // different, then we throw.
        Property cuidProp = metaInfo.getItem(PropertyIDs.SI_CUID);
        Property tsProp = metaInfo.getItem(PropertyIDs.SI_UPDATE_TS);
        
        // remove metainfo bag
        root.removeLocal(InfoObject.SI_DELTA_METAINFO);
        root.removeLocal(InfoObject.SI_DELTA_FILEOPS);
        
        // The timestamp is compared only when the delta's CUID matches this object. A delta
        // without both CUID and timestamp is rejected with PropertyNotFound.
        if (cuidProp != null && tsProp != null) {
          if(cuidProp.getString().equals(getCUID())
              && !tsProp.getDate().equals(getUpdateTimeStamp())) {
            throw new SDKException.OriginalObjectHasChanged(
                new Integer(getID()), getTitle(), getKind());
          }      
          
          //Now refresh and set cache member variables
          Property prop = m_props.getItem(PropertyIDs.SI_PARENTID);
          if( prop != null ){
            m_parentId = prop.getInt();
          } else {
            LOG.warn("applyDelta(): SI_PARENTID not found.");
          }
          prop = m_props.getItem(PropertyIDs.SI_NAME);
          if( prop != null ){
            m_name = prop.getString();
          } else {
            LOG.warn("applyDelta(): SI_NAME not found.");
          }
          
          return true;
        } else { // The delta we build has obligatory properties to enable this action 
          throw new SDKException.PropertyNotFound(SI_DELTA_METAINFO);
        }
    }
    
    public Date getUpdateTimeStamp() throws SDKException {
        IProperty tsProp = getProperty(PropertyIDs.SI_UPDATE_TS);
        if (tsProp == null) {
          throw new SDKException.PropertyNotFound(PropertyIDs.SI_UPDATE_TS);
        }
        return (Date) tsProp.getValue();
    }

    /**
     * Called by Java serialization.  Return a serializable object containing 
     * the meat of this objects properties, security and fileobjects (if 
     * necessary). 
     */
    protected final Object writeReplace() throws ObjectStreamException {
        // Copy member variables into the serialization bag.
        prepareForSerialization();

        // File objects are only sent when the files property is dirty.
        Files files = m_fileObjects;

        Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
        if (filesProp == null || !filesProp.isDirty()) {
            files = null;
        }

        SDKPropertyBag schedulingInfoBag = null;
        ISchedulingInfo schedulingInfo = getSchedulingInfo();
        if (schedulingInfo != null) {
            schedulingInfoBag = (((SchedulingInfo) schedulingInfo)
                            .getSchedulingInfoBag());
        }

        SDKPropertyBag processingInfoBag = null;
        IProcessingInfo processingInfo = getProcessingInfo();
        if (processingInfo != null) {
            processingInfoBag = (((ProcessingInfo) processingInfo)
                            .getProcessingInfoBag());
        }
    
        return (new SerializableInfoObject(m_objType & ~INSTANCE_MASK, // strip out instance bit
                                           m_session,
                                           m_rootBag,
                                           m_serBag,
                                           schedulingInfoBag,
                                           processingInfoBag,
                                           files,
                                           m_securityInfo,
                                           m_securityInfo2,
                                           getDefaultFRSFriendlyName(),
                                           m_origFilesProps));
    }

    /**
     * Copies cached member values into the serialization property bag.
     */
    protected void prepareForSerialization() {
      // Every key written here must be read back by initFromSerialization under the same ID.
      m_serBag.addItem(PropertyIDs.SI_ID ,                        new Integer(m_uid),  0); 
      m_serBag.addItem(PropertyIDs.SI_PARENTID,                   new Integer(m_parentId),  0);
      m_serBag.addItem(PropertyIDs.SI_NAME,                       m_name  , 0);
      m_serBag.addItem(PropertyIDs.SI_OBTYPE,                     new Integer(m_objType)  , 0);
      m_serBag.addItem(SI_BASE_LAST_PROPSET,                      new Integer(m_lastPropertiesSet) , 0);
      m_serBag.addItem(SI_BASE_ISNEW,                             (m_isNew) ? Boolean.TRUE : Boolean.FALSE  , 0);
      m_serBag.addItem(SI_BASE_ISUPDATE,                          (m_isUpdate) ? Boolean.TRUE : Boolean.FALSE , 0);
      m_serBag.addItem(SI_BASE_OPTIONS,                           new Integer(m_options) , 0);
      m_serBag.addItem(SI_BASE_LAST_TS,                           new Integer(m_lastTimeStamp) , 0);            
      m_serBag.addItem(PropertyIDs.SI_BASE_SEC_SURROGATE,         new Integer(m_securitySurrogateID), 0);
    }

    /**
     * The packed root bag is merged into m_rootBag. The cached members are then read back from the
     * serialization bag written by prepareForSerialization.
     */
    public void initFromSerialization(ISecuritySession session,
                                      String packedRootProps,
                                      String packedSerProps,
                                      IFiles files,
                                      ISecurityInfo deltaSecurityInfo,
                                      ISecurityInfo2 deltaSecurityInfo2)
                                          throws SDKException
    {
        // Reconstitute the root bag from the packed properties.
        m_session = session;
        IBagUnpacker unpacker = getUnpacker();
        unpacker.initialize(packedRootProps);
        m_rootBag.merge(unpacker);
        
        // rebuild the member variables from property bag
        IBagUnpacker innerUnpacker = getUnpacker();
        innerUnpacker.initialize(packedSerProps);
        m_serBag.merge(innerUnpacker);
        m_uid = m_serBag.getItem(PropertyIDs.SI_ID).getInt() ;
        m_parentId  = m_serBag.getItem(PropertyIDs.SI_PARENTID).getInt() ;
        m_name  = m_serBag.getItem(PropertyIDs.SI_NAME).getString() ;
        m_objType  = (short) m_serBag.getItem(PropertyIDs.SI_OBTYPE).getInt() ;
        m_lastPropertiesSet  = m_serBag.getItem(SI_BASE_LAST_PROPSET).getInt() ;
        m_isNew  = m_serBag.getItem(SI_BASE_ISNEW).getBoolean() ;
        m_isUpdate  = m_serBag.getItem(SI_BASE_ISUPDATE).getBoolean();
        m_options =  m_serBag.getItem(SI_BASE_OPTIONS).getInt();
        m_lastTimeStamp  = m_serBag.getItem(SI_BASE_LAST_TS).getInt();
        m_securitySurrogateID = m_serBag.getInt(PropertyIDs.SI_BASE_SEC_SURROGATE);
        
        // Initialize file objects.
        m_fileObjects = (Files) files;
        // When file objects are passed, SI_FILES must be present in the main bag to rebuild them.
        if (m_fileObjects != null) {
            Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
            m_fileObjects.readFrom(filesProp.getPropertyBag(),
                                   m_session,
                                   getSecurityInfo2(),
                                   false,
                                   this);
        }
        // Apply any serialized security changes.
        if (deltaSecurityInfo != null) {
          SecurityInfo secInfo = (SecurityInfo) getSecurityInfo();
          if (secInfo != null) {
            secInfo.initFromSerialization(deltaSecurityInfo);
          }
        }
        if( deltaSecurityInfo2 != null) {
          SecurityInfo2 secInfo2 = (SecurityInfo2)getSecurityInfo2();
          if (secInfo2 != null) {
            secInfo2.initFromSerialization(deltaSecurityInfo2);
          }
        }
    }
    
    /**
    * Called by getDeserializedInfoObject() to deserialize the rights stored
    * in the serialized object.
    * @throws SDKException
    */
    public void initSecurityInfoFromDeserialization() throws SDKException {
      // get the mainBag
      PropertyBag mainBag = ((Property)m_rootBag.get(PropertyIDs.SI_MAINBAG)).getPropertyBag();
      if(mainBag == null)
        return;
        
      // first deserialize SI_SECURITYINFO
      Object securityinfo = mainBag.get(PropertyIDs.SI_SECURITYINFO);
      if(securityinfo != null) {
        // Not supported.
        throw new SDKException.NotImplemented("deserialize securityinfo");
      }
        
      // then deserialize SI_SECURITYINFO2
      // rights, limits and roles are stored as SI_TABLE in SI_SECURITYINFO2
      Object principalsProp = mainBag.get(PropertyIDs.SI_SECURITYINFO2);
      // remove securityinfo2 from the main bag
      mainBag.removeLocal(PropertyIDs.SI_SECURITYINFO2);
      if(principalsProp == null)
        return;
      PropertyBag principalsBag = ((Property)principalsProp).getPropertyBag();
      if(principalsBag == null)
        return;
        
      //get ISecurityInfo2
      ISecurityInfo2 secInfo2 = getSecurityInfo2();
      IExplicitPrincipals principals =secInfo2.getExplicitPrincipals();
      boolean globalFolderInheritance = principalsBag.getBoolean(
        PropertyIDs.SI_GLOBALFOLDERINHERITANCE);
      principals.setGlobalInheritFolders(globalFolderInheritance);
        
      // explicit principals are represented as an array of property bags,
      // with an element count property
      PropertyBag explicitPrincipalsBag =
        ((Property)principalsBag.get(PropertyIDs.SI_PRINCIPALS)).getPropertyBag();

      // deserialize the array of PropertyBag to a collection of IExplicitPrincipals.
      PropertyArrayHelper arrayhelper =
        new PropertyArrayHelper(explicitPrincipalsBag,PropertyIDs.SI_TOTAL);
      int numOfExplicitPrincipals = arrayhelper.size();

      // put explicit principal and his/her rights to ISecurity2Principals
      for( int i = 0; i < numOfExplicitPrincipals; i++) {
          PropertyBag explicitPrincipalBag = (PropertyBag)arrayhelper.get(i);

          // get id, create IExplicitPrincipal
          int id = explicitPrincipalBag.getInt(PropertyIDs.SI_ID);
          IExplicitPrincipal principal = principals.add(id);

          // set inheritFolders and inheritGroups
          boolean isInheritFolders = explicitPrincipalBag.getBoolean(
            PropertyIDs.SI_ISINHERITFOLDERS);
          boolean isInheritGroups = explicitPrincipalBag.getBoolean(
            PropertyIDs.SI_ISINHERITGROUPS);
          principal.setInheritFolders(isInheritFolders);
          principal.setInheritGroups(isInheritGroups);

          // get explicit rights, create IExplicitRight and assign it to the rights of the principal
          IExplicitRights rights = principal.getRights();
          PropertyBag rightsBag = explicitPrincipalBag.getPropertyBag(PropertyIDs.SI_RIGHTS);
          PropertyArrayHelper rightsHelper =
            new PropertyArrayHelper(rightsBag,PropertyIDs.SI_TOTAL);
          int numOfRights = rightsHelper.size();
          for(int j = 0; j < numOfRights; j++) {
            PropertyBag rightBag = (PropertyBag)rightsHelper.get(j);
            int rightid = rightBag.getInt(PropertyIDs.SI_ID);
            String scope = rightBag.getString(PropertyIDs.SI_SCOPE);
            String type = rightBag.getString(PropertyIDs.SI_TYPE);
            boolean isGranted = rightBag.getBoolean(PropertyIDs.SI_VALUE);
            IExplicitRight right = rights.add(new RightDescriptor(rightid, null,
              false, scope, type));
            right.setGranted(isGranted);
          }

          // get explicit limits, create IExplicitLimit and assign it to the limits of the principal
          IExplicitLimits limits = principal.getLimits();
          PropertyBag limitsBag = explicitPrincipalBag.getPropertyBag(PropertyIDs.SI_LIMITS);
          PropertyArrayHelper limitsHelper =
            new PropertyArrayHelper(limitsBag,PropertyIDs.SI_TOTAL);
          int numOfLimits = limitsHelper.size();
          for(int j = 0; j < numOfLimits; j++) {
            PropertyBag limitBag = (PropertyBag)limitsHelper.get(j);
            int limitid = limitBag.getInt(PropertyIDs.SI_ID);
            String scope = limitBag.getString(PropertyIDs.SI_SCOPE);
            String type = limitBag.getString(PropertyIDs.SI_TYPE);
            int value = limitBag.getInt(PropertyIDs.SI_VALUE);
            IExplicitLimit limit = limits.add(new RightDescriptor(limitid, null,
              false, scope, type));
            limit.setValue(value);
          }

          // get explicit roles, create roles and assign it to the roles of the principal
          IExplicitRoles roles = principal.getRoles();
          PropertyBag rolesBag = explicitPrincipalBag.getPropertyBag(PropertyIDs.SI_ROLES);
          PropertyArrayHelper rolesHelper =
            new PropertyArrayHelper(rolesBag,PropertyIDs.SI_TOTAL);
          int numOfRoles = rolesHelper.size();
          for(int j = 0; j < numOfRoles; j++) {
            PropertyBag roleBag = (PropertyBag)rolesHelper.get(j);
            int roleid = roleBag.getInt(PropertyIDs.SI_ID);
            ((ExplicitRoles)roles).addNew(roleid);
          }
      }
    }
    
    public void setCommitLevel(int cl) throws SDKException {
      // Only levels 0, 1 and 2 are accepted. Level 0 clears both bits that level 2 sets.
      if(cl == CommitLevel.COMMIT_LAST_WRITE_WINS) {
        m_options &=  ~(Flags.FIRST_WRITER_WINS | Flags.UPDATE_OR_CREATE);
      } else if ( cl == CommitLevel.COMMIT_FIRST_WRITE_WINS ) {
        m_options |= Flags.FIRST_WRITER_WINS;
      } else if ( cl == CommitLevel.GENTLE_COMMIT ) {
        m_options |= Flags.FIRST_WRITER_WINS
                               | Flags.UPDATE_OR_CREATE;
      } else {
        throw new SDKException.InvalidArg();
      }
    }
    
    /**
     * Both UPDATE_OR_CREATE and FIRST_WRITER_WINS mean level 2. Neither means level 0. Any other
     * combination, including UPDATE_OR_CREATE alone, reads as level 1.
     */
    public int getCommitLevel() {
      int commitFlags = m_options & (Flags.UPDATE_OR_CREATE | Flags.FIRST_WRITER_WINS);
      if ( commitFlags == 0 ) {
        return CommitLevel.COMMIT_LAST_WRITE_WINS;
      }else if ( commitFlags == Flags.GENTLE_COMMIT ) {
        return CommitLevel.GENTLE_COMMIT;
      }else {
        return CommitLevel.COMMIT_FIRST_WRITE_WINS;
      }
    }
    
    public boolean getIsLockHeld() throws SDKException{
      ILockInfo lockInfo = getLockInfo();
      int lockStatus = lockInfo.getLockStatus();
      if( lockStatus == 1 ) {
        return true;
      }else {
        return false;
      }
    }

    /**
     * Creates SI_LOCK_INFO when absent, then sets its lock status to 0. getIsLockHeld treats
     * status 1 as held.
     */
    public void releaseLockHeld() {
      PropertyBag propbag  = null ;
      Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO);
      if(lockStatus == null){
        IProperty newProp = m_props.add(PropertyIDs.SI_LOCK_INFO, null , IProperty.BAG);
        propbag = (PropertyBag)newProp.getValue();        
      }else{
        Property prop = (Property)lockStatus;
        propbag = prop.getPropertyBag();
      }
      propbag.setProperty(PropertyIDs.SI_LOCK_STATUS, 0);
    }

    public void processObjectRelatives(Set objRels) {
      Iterator iter = objRels.iterator();
      while(iter.hasNext()){
        ObjectRelatives objRel = (ObjectRelatives) iter.next();
        objRel.processUpdateBag();
      }
    }

    /**
     * Throws PropertyNotFound when SI_LOCK_INFO is absent. getIsLockHeld therefore throws too.
     */
    public ILockInfo getLockInfo() throws SDKException{
      Object lockStatus = m_props.get(PropertyIDs.SI_LOCK_INFO);
      if(lockStatus == null){
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCK_INFO);
      }else{
        Property prop = (Property)lockStatus;
        SDKPropertyBag bag = (SDKPropertyBag)prop.getPropertyBag();
        return new LockInfo(bag);
      }
    }

  /**
   * The packed string holds SI_OBTYPE, SI_OBJ_PROPS and SI_EXTRA_PROPS. The type's "desktop"
   * plugin interface is used when found; otherwise a plain InfoObject is built.
   */
  public static IInfoObject getDeserializedInfoObject(
        ISecuritySession session, String packedInfoObject) throws SDKException {
  
      // unpack the string to a property bag
      IBagUnpacker unpacker = new WireOb3Unpacker();
      unpacker.initialize(packedInfoObject);
      SDKPropertyBag objPropBag = new SDKPropertyBag();
      objPropBag.merge(unpacker);
  
      int obtype = objPropBag.getInt(PropertyIDs.SI_OBTYPE);
      String packedRoot = objPropBag.getString(PropertyIDs.SI_OBJ_PROPS);
      String packedSer = objPropBag.getString(PropertyIDs.SI_EXTRA_PROPS);
  
      // get a new client object from the plugin manager
      IPersistInfoObject obj = null;
      try {
        IPluginMgr pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr()
            .getOCCAFactory("PluginDistribution").makeOCCA("", session);
        obj = (IPersistInfoObject) pluginMgr.getPluginInterface(new Integer(obtype),
            "desktop");
      } catch (SDKException.PluginNotFound ex) {
        obj = null;
      } catch (SDKException ex) {
        obj = null;
      }
  
      if (obj == null) {
        obj = new InfoObject();
      }
      obj.initFromSerialization(session, packedRoot, packedSer, null, null, null);
  
      ((InfoObject)obj).initSecurityInfoFromDeserialization();
  
      return (IInfoObject)obj;
    }

  /**
   * When SI_FILES is dirty, the main bag is set back to the files properties captured at unpack,
   * or loses SI_FILES if none were captured, and the file objects are sent separately. This change
   * to m_props remains after the call.
   */
  public String getSerializedInfoObject() {
    
    prepareForSerialization();
    // File objects are only sent when the files property is dirty; the
    // main bag then carries the original files properties.
    Files files = m_fileObjects;

    Property filesProp = m_props.getItem(PropertyIDs.SI_FILES);
    if (filesProp != null && filesProp.isDirty()) {
      if (m_origFilesProps != null) {
        m_props.setProperty(PropertyIDs.SI_FILES, m_origFilesProps);
      } else {
        m_props.remove(PropertyIDs.SI_FILES);
      }
    } else {
      files = null;
    }

    SDKPropertyBag schedulingInfoBag = null;
    ISchedulingInfo schedulingInfo = getSchedulingInfo();
    if (schedulingInfo != null) {
      schedulingInfoBag = (((SchedulingInfo) schedulingInfo)
          .getSchedulingInfoBag());
    }

    SDKPropertyBag processingInfoBag = null;
    IProcessingInfo processingInfo = getProcessingInfo();
    if (processingInfo != null) {
      processingInfoBag = (((ProcessingInfo) processingInfo)
          .getProcessingInfoBag());
    }

    SerializableInfoObject sobj = new SerializableInfoObject(m_objType
        & ~INSTANCE_MASK, m_session, m_rootBag, m_serBag, schedulingInfoBag,
        processingInfoBag, files, m_securityInfo, m_securityInfo2,
        getDefaultFRSFriendlyName(), null);
    return sobj.getSerializedInfoObject();
  }

  public void setOriginalFilesProperties(PropertyBag origFilesProps) {
    m_origFilesProps = origFilesProps;
  }

}
