/*
 * Holds one repository object in memory: a property bag plus cached scalar fields (ID, parent,
 * title, type, option bits, timestamp) that a bag change listener keeps in step with it. An object
 * is filled by initialize when new, by unpack from a wire record, or by copy and update, which
 * pack another object and unpack the result. Pack serializes the object again and clears the new
 * and updated markers. Option bits record changes, new status, deletion and instance operations;
 * isDirty reads them and cleanupChanges clears them. Files and category sets are built lazily from
 * the bag, and files move between objects by copying, downloading or merging depending on cluster,
 * while shared static listeners check copy rights and sendability and preload categories.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.exception.MalformedUriException;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyChangeListener;
import com.dranetor.celib.properties.PropertyPacker;
import com.dranetor.celib.properties.PropertyUnpacker;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.HierarchicalUri;
import com.dranetor.celib.uri.Uri;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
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

class InfoObject implements IInfoObject, IPersistInfoObject, IPersistRights {
   private static final Logger LOGGER = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObject");
   private static final String INPUT_FOLDER = "Input";
   private static final String OUTPUT_FOLDER = "Output";
   private static final int PATH_RADIX = 256;
   public static final String DESTINATION = "CrystalEnterprise.Destination";
   /**
    * Highest property level already fetched by retrievePropertySet; it starts at 0, so the first
    * valid request on a stored object queries the store.
    */
   private int retrievedLevel;
   private SDKPropertyBag propertyBag = new SDKPropertyBag();
   private SecurityInfoImpl securityInfo;
   private RepositoryFiles files;
   /**
    * True after initialize, or after a copy that needs a new ID, until pack runs; unpack derives
    * it from option bit 1048576, and merge and update clear it.
    */
   private boolean isNewObject;
   /**
    * Set only by update; it makes the next pack(true) pass 0 rather than 536870912 as the
    * changed-flag argument, and pack clears it again.
    */
   private boolean updated;
   private ISecuritySession session;
   /**
    * Same values as the 0x8000 bit and 0xFFFF mask that isInstance, getBaseObjType and getProgID
    * use as literals.
    */
   private static final int INSTANCE_TYPE_FLAG = 32768;
   private static final int OBJ_TYPE_MASK = 65535;
   /**
    * Option bits sent on the wire. Bits 524288, 1048576, 2097152 and 4194304 make isDirty true,
    * and cleanupChanges clears those four plus 134217728.
    */
   private int options;
   /**
    * Scalar copies of wire-record fields. getParentID and setParentID keep parentId aligned with
    * SI_PARENTID, and setTitle keeps title aligned with SI_NAME.
    */
   private int id;
   private int parentId;
   private String title;
   private short objType;
   private int lastTimeStamp;
   private static final Encrypter ENCRYPTER = EncrypterFactory.getEncrypter();
   /**
    * Lazily built category sets, null until their getters first run.
    */
   protected Set corporateCategories = null;
   protected Set personalCategories = null;
   /**
    * Listener for event type 1. Copying a stored object under a new ID needs right 61 on its
    * security info, or NoRightException is thrown with the object's ID and title; new objects and
    * copies that keep the ID pass unchecked.
    */
   private static final AbstractInfoObjectEventListener COPY_RIGHT_CHECK = new AbstractInfoObjectEventListener() {
      protected void processEvent(IInfoObjectEvent event) throws SDKException {
         InfoObject infoObject = (InfoObject) event.getInfoObject();
         if (!infoObject.isNew() && infoObject.isCopyNewObject(event.getMode())) {
            ISecurityInfo objectSecurity = infoObject.getSecurityInfo();
            if (!objectSecurity.checkRight(61)) {
               throw new SecurityExceptions.NoRightException(61, infoObject.getID(), infoObject.getTitle());
            }
         }

      }
   };
   /**
    * Listener for event type 7. A new object can never be sent; a stored one goes through
    * checkSendable with the event's store.
    */
   private static final AbstractInfoObjectEventListener SEND_CHECK = new AbstractInfoObjectEventListener() {
      protected void processEvent(IInfoObjectEvent event) throws SDKException {
         InfoObject infoObject = (InfoObject) event.getInfoObject();
         if (infoObject.isNew()) {
            throw new SDKException.InvalidOperation();
         } else {
            InfoObject.checkSendable(infoObject, event.getInfoStore());
         }
      }
   };
   /**
    * Listener for event type 2. For a new object holding category content, calling both category
    * getters builds their sets now, because each set is initialized with the new-object state at
    * the moment it is first built.
    */
   private static final AbstractInfoObjectEventListener CATEGORY_PRELOAD = new AbstractInfoObjectEventListener() {
      protected void processEvent(IInfoObjectEvent event) throws SDKException {
         InfoObject infoObject = (InfoObject) event.getInfoObject();
         if (infoObject.isNew() && infoObject instanceof ICategoryContent) {
            infoObject.getCorporateCategories();
            infoObject.getPersonalCategories();
         }

      }
   };
   /**
    * Property IDs resolved by name in the static block at the end of the class; copy removes them
    * from new category content.
    */
   private static final Integer ADD_CATEGORIES_ID;
   private static final Integer DEL_CATEGORIES_ID;

   /**
    * An explicit SI_SENDABLE value decides first, and false throws InvalidOperation. Without it,
    * the plugin registered for the object's prog ID decides, and a missing plugin also throws.
    * When no store is passed, one is made from the object's session and APS name.
    */
   protected static void checkSendable(InfoObject infoObject, IInternalInfoStore store) throws SDKException {
      IProperty sendable = infoObject.properties().getProperty(PropertyIDs.SI_SENDABLE);
      if (sendable != null) {
         if (!((Boolean) sendable.getValue()).booleanValue()) {
            throw new SDKException.InvalidOperation();
         }
      } else {
         if (store == null) {
            store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(infoObject.getSession().getAPSName(), infoObject.getSession());
         }

         IPluginInfo pluginInfo = store.getPluginMgr().getPluginInfo(infoObject.getProgID());
         if (pluginInfo == null || !pluginInfo.isSendable()) {
            throw new SDKException.InvalidOperation();
         }
      }

   }

   /**
    * Starts as a new, unchanged object whose bag encrypts through the shared encrypter. The
    * listener keeps options and parentId in step with each bag change, so it has to be in place
    * before any property is put.
    */
   InfoObject() {
      ((PropertyBag) this.propertyBag).setEncrypter(InfoObject.ENCRYPTER);
      this.isNewObject = true;
      this.updated = false;
      ((PropertyBag) this.propertyBag).addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(Property property) {
            // Any change sets bit 524288, which isDirty reports.
            InfoObject.this.addFlags(524288);
            if (property != null) {
               // A numeric parent ID supersedes a parent CUID: bit 134217728 is cleared and the
               // cached parentId follows the property.
               if (PropertyIDs.SI_PARENTID.equals(property.getID())) {
                  InfoObject.this.removeFlags(134217728);
                  InfoObject.this.parentId = property.getInt();
               } else if (PropertyIDs.SI_PARENT_CUID.equals(property.getID())) {
                  InfoObject.this.putProperty(PropertyIDs.SI_PARENTID, new Integer(0));
                  InfoObject.this.addFlags(134217728);
               }
            }

         }
      });
   }

   /**
    * Forgets pending bag changes and clears the bits of 0x08780000, which are 524288, 1048576,
    * 2097152, 4194304 and 134217728; afterwards isDirty is false.
    */
   public void cleanupChanges() {
      ((PropertyBag) this.propertyBag).cleanupChanges();
      this.options &= 0xf787ffff;
   }

   /**
    * Packs source fully and unpacks the result under objectId.id. Only when the mode needs a new
    * ID (per InfoObjectList.needsNewId) does the copy become a new object with its own identity,
    * its own files and the current user as owner; otherwise it keeps the unpacked state as is.
    */
   public void copy(ISecuritySession securitySession, IInfoObjects objects, ObjectID_Ex objectId, IInfoObject source, int mode) throws SDKException {
      IPersistInfoObject persistSource = (IPersistInfoObject) source;
      info_wire_ob3 wireObject = persistSource.pack(false);
      wireObject.uid = objectId.id;
      this.unpack(securitySession, objects, wireObject);
      if (this.isCopyNewObject(mode)) {
         // Bit 1048576 marks the copy as new on the wire, matching how unpack derives isNewObject.
         this.addFlags(1048576);
         this.putProperty(PropertyIDs.SI_ID, new Integer(objectId.id));
         this.isNewObject = true;
         this.updated = false;
         if (objectId.uid != null) {
            this.putProperty(PropertyIDs.SI_GUID, objectId.uid);
            // Within one cluster (names compared ignoring case) the copy takes the new CUID;
            // across clusters it keeps the source's CUID unless it has none.
            boolean sameCluster = this.getSession().getClusterName().equalsIgnoreCase(((InfoObject) source).getSession().getClusterName());
            if (sameCluster || this.findProperty(PropertyIDs.SI_CUID) == null) {
               this.putProperty(PropertyIDs.SI_CUID, objectId.uid);
            }

            // RUID follows the same rule but is also kept within a cluster when mode is 3, and it
            // is set whenever the copy lacks one. Example: same cluster, mode 3 and an RUID
            // present give no change.
            if (sameCluster && mode != 3 || this.findProperty(PropertyIDs.SI_RUID) == null) {
               this.putProperty(PropertyIDs.SI_RUID, objectId.uid);
            }
         }

         // isNewObject is already true here, which downloadFiles relies on, because getFiles
         // throws PropertyNotFound for a stored object without files.
         this.transferFiles(source);
         this.putProperty(CePropertyID.SI_OWNERID, new Integer(this.session.getUserInfo().getUserID()));
         // The source's category relations are removed locally, so the new copy starts without
         // them.
         if (this.isNew() && this instanceof ICategoryContent) {
            ((PropertyBag) this.propertyBag).removeLocal(PropertyIDs.SI_CORPORATE_CATEGORIES);
            ((PropertyBag) this.propertyBag).removeLocal(PropertyIDs.SI_PERSONAL_CATEGORIES);
            ((PropertyBag) this.propertyBag).removeLocal(ADD_CATEGORIES_ID);
            ((PropertyBag) this.propertyBag).removeLocal(DEL_CATEGORIES_ID);
         }
      }

   }

   /**
    * Overwrites this object's state with the source's but keeps its own identity. ID, GUID, parent
    * ID, object type and owner are saved before the unpack and put back after it, and the two
    * CUIDs are asserted equal. The object ends not new but updated.
    */
   public void update(ISecuritySession securitySession, IInfoObject source) throws SDKException {
      LOGGER.assertEquals((Object) source.getCUID(), (Object) this.getCUID());
      info_wire_ob3 wireObject = ((IPersistInfoObject) source).pack(false);
      int oldId = this.getID();
      String oldGuid = this.getGUID();
      int oldParentId = this.getParentID();
      int oldObjType = this.getObjType();
      // Requires SI_OWNERID to exist on this object.
      int ownerId = ((Property) this.findProperty(CePropertyID.SI_OWNERID)).getInt();
      // The current file-set properties are captured only when the source has files. A stored
      // object without files makes getFiles throw PropertyNotFound, which is swallowed and leaves
      // filesProperties null.
      boolean hasFiles = source.properties().getProperty(PropertyIDs.SI_FILES) != null;
      IProperties filesProperties = null;
      if (hasFiles) {
         try {
            IFiles currentFiles = this.getFiles();
            if (currentFiles != null) {
               filesProperties = currentFiles.properties();
            }
         } catch (SDKException.PropertyNotFound notFound) {
            ;
         }
      }

      // Clearing bit 1048576 and setting 524288 makes unpack treat the result as a changed, stored
      // object rather than a new one.
      wireObject.uid = oldId;
      wireObject.options &= -1048577;
      wireObject.options |= 524288;
      this.unpack(securitySession, (IInfoObjects) null, wireObject);
      this.putProperty(PropertyIDs.SI_ID, new Integer(oldId));
      this.putProperty(PropertyIDs.SI_GUID, oldGuid);
      this.setParentID(oldParentId);
      this.setObjType(oldObjType);
      this.putProperty(CePropertyID.SI_OWNERID, new Integer(ownerId));
      // The unpack brought in the source's SI_FILES; putting back this object's captured file
      // properties makes mergeFiles work against this object's own files.
      if (hasFiles) {
         this.putProperty(PropertyIDs.SI_FILES, filesProperties);
      }

      this.mergeFiles(source);
      this.isNewObject = false;
      this.updated = true;
   }

   /**
    * Only sets bit 2097152, which isDirty counts.
    */
   public void delete() {
      this.options |= 2097152;
   }

   /**
    * 7864320 is 0x780000, the four bits 524288, 1048576, 2097152 and 4194304, which are set on a
    * bag change, on new objects, by delete and by setInstanceOperationFlag.
    */
   public boolean isDirty() {
      return (this.options & 7864320) != 0;
   }

   /**
    * Sets up a brand-new object of the given type. Cached fields are reset, options restart at bit
    * 1048576, and the bag is seeded with ID, type, empty name and description, parent 0 and the
    * session user as owner. GUID, CUID and RUID all take objectId.uid when one is given. The
    * session is stored first because the owner comes from it.
    */
   public void initialize(ISecuritySession securitySession, IInfoObjects objects, ObjectID_Ex objectId, short type) throws SDKException {
      this.session = securitySession;
      this.id = objectId.id;
      this.parentId = 0;
      this.title = "";
      this.objType = type;
      this.options = 1048576;
      this.lastTimeStamp = 0;
      this.isNewObject = true;
      this.updated = false;

      try {
         this.putProperty(PropertyIDs.SI_ID, new Integer(objectId.id));
         this.putProperty(PropertyIDs.SI_OBTYPE, new Integer(type));
         this.putProperty(PropertyIDs.SI_DESCRIPTION, "");
         this.putProperty(PropertyIDs.SI_NAME, "");
         this.putProperty(PropertyIDs.SI_PARENTID, new Integer(0));
         Integer ownerId = new Integer(this.session.getUserInfo().getUserID());
         this.putProperty(PropertyIDs.SI_OWNERID, ownerId);
         this.putProperty(PropertyIDs.SI_OWNER, this.session.getUserInfo().getUserName());
         if (objectId.uid != null) {
            this.putProperty(PropertyIDs.SI_GUID, objectId.uid);
            this.putProperty(PropertyIDs.SI_CUID, objectId.uid);
            this.putProperty(PropertyIDs.SI_RUID, objectId.uid);
         }
      } catch (SDKException e) {
         // putProperty declares no checked exception, so only the user lookups can throw here; the
         // object is then left partly seeded and the error is only logged.
         LOGGER.error("initialize(): should never happen", e);
      }

   }

   /**
    * Builds the wire record from the cached fields (parent via getParentID) and from the main,
    * scheduling and processing bags, all packed by one packer. With incremental true, a stored
    * object that was not updated passes 536870912 as the changed flag, and a new or updated one
    * passes 0. Example: right after update, pack(true) gives changedFlag 0 and incrementalFlag
    * 536870912, and a second pack(true) then passes 536870912 for both.
    */
   public info_wire_ob3 pack(boolean incremental) {
      PropertyPacker packer = this.createPacker();
      int changedFlag = incremental && !this.isNewObject && !this.updated ? 536870912 : 0;
      int incrementalFlag = incremental ? 536870912 : 0;
      String processingBag = "";
      String schedulingBag = "";
      // In this class both getters return null, so both bags stay empty strings unless a subclass
      // returns info.
      IProcessingInfo processingInfo = this.getProcessingInfo();
      ISchedulingInfo schedulingInfo = this.getSchedulingInfo();
      if (processingInfo != null) {
         processingBag = (String) packer.pack((PropertyBag) processingInfo.properties(), changedFlag, 33554432, false, incrementalFlag, 0);
      }

      if (schedulingInfo != null) {
         schedulingBag = (String) packer.pack((PropertyBag) schedulingInfo.properties(), changedFlag, 33554432, false, incrementalFlag, 0);
      }

      info_wire_ob3 wireObject = new info_wire_ob3(this.id, this.getParentID(), this.title, this.objType, this.options, this.lastTimeStamp, (String) packer.pack((PropertyBag) this.propertyBag, changedFlag, 33554432, false, incrementalFlag, 0), schedulingBag, processingBag);
      this.isNewObject = false;
      this.updated = false;
      return wireObject;
   }

   /**
    * The bag is loaded from propBag, then each cached field is taken from the record, and
    * isNewObject follows option bit 1048576. The session is stored first because later calls such
    * as getFiles and getSecurityInfo use it.
    */
   public void unpack(ISecuritySession securitySession, IInfoObjects objects, info_wire_ob3 wireObject) {
      this.session = securitySession;
      PropertyUnpacker unpacker = this.createUnpacker();
      unpacker.load(wireObject.propBag);
      ((PropertyBag) this.propertyBag).unpack(unpacker);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug(new StringBuffer().append("unpack(): ID=").append(wireObject.uid).append(",name=").append(wireObject.name).append(", bag size=").append(((PropertyBag) this.propertyBag).size()).toString());
      }

      this.id = wireObject.uid;
      this.title = wireObject.name;
      this.parentId = wireObject.parentId;
      this.lastTimeStamp = wireObject.lastTimeStamp;
      this.objType = wireObject.objType;
      this.options = wireObject.options;
      this.isNewObject = this.hasFlag(1048576);
      this.updated = false;
   }

   /**
    * Folds a wire record's bag into the existing one and leaves the cached ID, title, parent, type
    * and options untouched. retrievePropertySet uses it to add properties fetched at a deeper
    * level.
    */
   public void merge(info_wire_ob3 wireObject) {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug(new StringBuffer().append("merge(): ID=").append(this.getID()).append(",name=").append(this.getTitle()).append(",old bag size=").append(((PropertyBag) this.propertyBag).size()).toString());
      }

      PropertyUnpacker unpacker = this.createUnpacker();
      unpacker.load(wireObject.propBag);
      ((PropertyBag) this.propertyBag).merge(unpacker);
      this.isNewObject = false;
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug(new StringBuffer().append("merge(): new bag size=").append(((PropertyBag) this.propertyBag).size()).toString());
      }

   }

   public boolean isDeepCopySupported() {
      return false;
   }

   /**
    * Bit 4194304 counts toward isDirty and is cleared by cleanupChanges.
    */
   public void setInstanceOperationFlag() {
      this.options |= 4194304;
   }

   /**
    * Rights are saved only if security info was requested before, since getSecurityInfo creates it
    * lazily.
    */
   public void saveRights(IRightsAdmin admin) throws SDKException {
      if (this.securityInfo != null) {
         this.securityInfo.saveRights(admin);
      }

   }

   /**
    * A missing description reads as an empty string.
    */
   public String getDescription() {
      String description = ((PropertyBag) this.propertyBag).getString(PropertyIDs.SI_DESCRIPTION);
      return description == null ? "" : description;
   }

   public void setDescription(String description) {
      ((PropertyBag) this.propertyBag).setProperty(PropertyIDs.SI_DESCRIPTION, description);
   }

   public int getID() {
      return this.id;
   }

   /**
    * A stored object is an instance when bit 0x8000 of its type is set. A new one relies on a
    * Boolean SI_INSTANCE property, and a missing or non-Boolean value means it is not an instance.
    */
   public boolean isInstance() {
      int type;
      if (!this.isNew()) {
         type = this.objType;
         return (type & 0x8000) != 0;
      } else {
         IProperty instanceProperty = this.findProperty(PropertyIDs.SI_INSTANCE);
         if (instanceProperty == null) {
            return false;
         } else {
            Object value = instanceProperty.getValue();
            if (value != null && value instanceof Boolean) {
               boolean instance = (Boolean) value;
               return instance;
            } else {
               return false;
            }
         }
      }
   }

   /**
    * SI_PARENTID, when present, wins over the cached field and refreshes it, so changes made
    * directly through properties() are picked up.
    */
   public int getParentID() {
      IProperty parentProperty = this.properties().getProperty(PropertyIDs.SI_PARENTID);
      if (parentProperty != null) {
         this.parentId = (Integer) parentProperty.getValue();
      }

      return this.parentId;
   }

   public IProcessingInfo getProcessingInfo() {
      return null;
   }

   /**
    * Keys are copied into an Integer array, so every key must be an Integer.
    */
   public Integer[] propertyIDs() {
      Set keys = ((PropertyBag) this.propertyBag).keySet();
      return (Integer[]) ((Integer[]) keys.toArray(new Integer[keys.size()]));
   }

   IProperty findProperty(Object propertyId) {
      return ((PropertyBag) this.propertyBag).getProperty(propertyId);
   }

   IProperty addProperty2(Object propertyId, Object value, int flags) {
      return ((PropertyBag) this.propertyBag).add(propertyId, value, flags);
   }

   /**
    * Whether a copy mode needs a new ID is decided by InfoObjectList.needsNewId.
    */
   boolean isCopyNewObject(int mode) {
      return InfoObjectList.needsNewId(mode);
   }

   public IProperties properties() {
      return this.propertyBag;
   }

   public ISchedulingInfo getSchedulingInfo() {
      return null;
   }

   /**
    * A session is asserted present. The security info is made once and then reused, so saveRights
    * sees the same instance.
    */
   public ISecurityInfo getSecurityInfo() {
      LOGGER.assertNotNull((Object) this.session, "m_session");
      if (this.securityInfo == null) {
         this.securityInfo = new SecurityInfoImpl(this, this.session);
      }

      return this.securityInfo;
   }

   public String getTitle() {
      return this.title;
   }

   /**
    * Writes SI_NAME and then the cached title, which pack sends as the record name.
    */
   public void setTitle(String title) {
      this.putProperty(PropertyIDs.SI_NAME, title);
      this.title = title;
   }

   /**
    * Builds the file set on first use and caches it. An SI_FILES property that is absent or an
    * empty SDKPropertyBag counts as missing: a stored object then throws PropertyNotFound, and a
    * new object gets an empty set at a fresh path. Any other value is wrapped as an existing set
    * together with the object's security info.
    */
   public IFiles getFiles() throws SDKException {
      boolean missing = true;
      if (this.files == null) {
         Property filesProperty = ((PropertyBag) this.propertyBag).getItem(PropertyIDs.SI_FILES);
         if (filesProperty == null) {
            missing = true;
         } else {
            Object value = filesProperty.getValue();
            if (value != null && value instanceof SDKPropertyBag) {
               SDKPropertyBag bag = (SDKPropertyBag) value;
               if (bag.isEmpty()) {
                  missing = true;
               } else {
                  missing = false;
               }
            } else {
               missing = false;
            }
         }

         if (missing) {
            if (!this.isNewObject) {
               throw new SDKException.PropertyNotFound(PropertyIDs.SI_FILES);
            }

            // The file URI is rooted at the direction folder and followed by the ID-based path
            // from buildFilesPath.
            Uri filesUri = new HierarchicalUri(this.getFileDirection(), this.buildFilesPath());
            final PropertyBag filesBag;
            // An empty bag already stored under SI_FILES is reused rather than replaced.
            if (filesProperty == null) {
               filesBag = new SDKPropertyBag();
            } else {
               filesBag = (PropertyBag) filesProperty.getValue();
            }

            RepositoryFiles newFiles = new RepositoryFiles();
            newFiles.initWithPath(filesBag, filesUri.toString(), this.session);
            this.files = newFiles;
            // The files bag is put into the object's bag only on its first change.
            filesBag.addPropertyChangeListener(new PropertyChangeListener() {
               public void propertyChange(Property property) {
                  // Removing the listener first keeps the replayed setProperty below from calling
                  // it again.
                  filesBag.removePropertyChangeListener(this);
                  ((PropertyBag) InfoObject.this.propertyBag).setProperty(PropertyIDs.SI_FILES, filesBag);
                  InfoObject.this.files.storePath();
                  // Replays the change that triggered the listener onto the bag that is now stored
                  // in the object.
                  filesBag.setProperty(property.getID(), property.getValue());
               }
            });
         } else {
            PropertyBag filesBag = (PropertyBag) filesProperty.getValue();
            this.files = new RepositoryFiles();
            this.files.initWithInfo(filesBag, this.session, this.getSecurityInfo());
         }
      }

      return this.files;
   }

   /**
    * Hashes by ID only, which agrees with equals, since equal objects share an ID.
    */
   public int hashCode() {
      return this.getID();
   }

   /**
    * Equal when it is the same instance, or when the IDs match and either both GUIDs have equal
    * values, or only this object has a GUID and both sessions are on the same cluster (case
    * ignored). When this object has no GUID, distinct instances are never equal.
    */
   public boolean equals(Object other) {
      boolean result = false;
      if (this != other) {
         if (other instanceof InfoObject) {
            InfoObject otherObject = (InfoObject) other;
            if (otherObject.getID() == this.getID()) {
               IProperty guid = this.findProperty(PropertyIDs.SI_GUID);
               if (guid == null) {
                  result = false;
               } else {
                  IProperty otherGuid = otherObject.findProperty(PropertyIDs.SI_GUID);
                  if (otherGuid != null) {
                     result = guid.getValue().equals(otherGuid.getValue());
                  } else {
                     result = this.getSession().getClusterName().equalsIgnoreCase(otherObject.getSession().getClusterName());
                  }
               }
            }
         }
      } else {
         result = true;
      }

      return result;
   }

   void putProperty(Object propertyId, Object value) {
      ((PropertyBag) this.propertyBag).setProperty(propertyId, value);
   }

   void addFlags(int flags) {
      this.options |= flags;
   }

   void removeFlags(int flags) {
      this.options &= ~flags;
   }

   boolean hasFlag(int flag) {
      return (this.options & flag) != 0;
   }

   PropertyUnpacker createUnpacker() {
      return new WireOb3Unpacker();
   }

   PropertyPacker createPacker() {
      return new WireOb3Packer();
   }

   // Spreads objects over three directory levels taken from the low bytes of the ID.
   private String buildFilesPath() {
      StringBuffer path = new StringBuffer("a_");

      int remaining;
      int count = 0;
      remaining = this.getID();

      for (int level = 0; level < 3; ++level) {
         // Each level takes the next byte of the ID and pads it to three digits. Example: ID 70000
         // gives 112, 017 and 001, so the path is a_112/017/001/70000/.
         int segment = remaining % 256;
         remaining /= 256;
         path.append(segment < 10 ? "00" : (segment < 100 ? "0" : ""));
         path.append(segment).append("/");
      }

      path.append(this.getID()).append("/");
      return path.toString();
   }

   /**
    * Instances keep their files under Output and all other objects under Input, the same strings
    * as OUTPUT_FOLDER and INPUT_FOLDER.
    */
   private String getFileDirection() {
      return this.isInstance() ? "Output" : "Input";
   }

   /**
    * Within one cluster the source's files are copied to this object's path by copyFrsFiles;
    * across clusters their contents are downloaded and added anew. Cluster names are compared
    * ignoring case.
    */
   private void transferFiles(IInfoObject source) throws SDKException {
      boolean sameCluster = ((InfoObject) source).getSession().getClusterName().equalsIgnoreCase(this.getSession().getClusterName());
      if (sameCluster) {
         this.copyFrsFiles(source);
      } else {
         this.downloadFiles(source);
      }

   }

   /**
    * Acts only on a bag-valued SI_FILES. The target keeps the path of the source's FRS URL as its
    * base and adds this object's ID-based path. The copied set then replaces this object's files
    * and its SI_FILES.
    */
   private void copyFrsFiles(IInfoObject source) throws SDKException {
      IProperty filesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
      if (filesProperty != null) {
         Object value = filesProperty.getValue();
         if (value instanceof PropertyBag) {
            IFiles sourceFiles = source.getFiles();
            String frsPathURL = sourceFiles.getFRSPathURL();
            // A trailing slash is added before parsing, so the base path ends with a slash.
            if (frsPathURL.charAt(frsPathURL.length() - 1) != '/') {
               frsPathURL = new StringBuffer().append(frsPathURL).append('/').toString();
            }

            String basePath;
            try {
               basePath = new HierarchicalUri(frsPathURL).getPath();
            } catch (MalformedUriException e) {
               throw new SDKException.URIFormat(frsPathURL, e);
            }

            Uri targetUri = new HierarchicalUri(basePath, this.buildFilesPath());
            this.files = (RepositoryFiles) sourceFiles.copy(targetUri.toString());
            IProperties filesProperties = this.files.properties();
            ((PropertyBag) this.propertyBag).setProperty(PropertyIDs.SI_FILES, filesProperties);
         }
      }

   }

   /**
    * Removing the local SI_FILES makes getFiles build an empty set, which it does only while the
    * object is new. Each source file is then read whole, committed and added as a unique file.
    */
   private void downloadFiles(IInfoObject source) throws SDKException {
      IProperty filesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
      if (filesProperty != null) {
         Object value = filesProperty.getValue();
         if (value instanceof PropertyBag) {
            ((PropertyBag) this.propertyBag).removeLocal(PropertyIDs.SI_FILES);
            IFiles targetFiles = this.getFiles();
            targetFiles.clear();
            Iterator iterator = source.getFiles().iterator();

            while (iterator.hasNext()) {
               IRemoteFile remoteFile = (IRemoteFile) iterator.next();
               // The buffer is sized from getSize cast to int, so each file is held fully in
               // memory.
               byte[] content = new byte[(int) remoteFile.getSize()];
               remoteFile.download(content);
               remoteFile.commit();
               targetFiles.addUniqueFile(content);
            }

         }
      }
   }

   /**
    * Without SI_FILES on this object, the source's set is transferred as in copy. When both hold
    * bags, source files overwrite target positions in order while get reports an entry at the
    * current index, and the rest are appended, each after being turned into a local path. Example:
    * two target files and three source files give two replacements and one append, provided get
    * finds nothing at index 2.
    */
   private void mergeFiles(IInfoObject source) throws SDKException {
      IProperty filesProperty = this.properties().getProperty(PropertyIDs.SI_FILES);
      if (filesProperty == null) {
         this.transferFiles(source);
      } else {
         IProperty sourceFilesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
         if (sourceFilesProperty != null) {
            Object sourceValue = sourceFilesProperty.getValue();
            if (sourceValue instanceof PropertyBag) {
               Object value = filesProperty.getValue();
               if (value instanceof PropertyBag) {
                  List sourceFiles = source.getFiles();
                  IFiles targetFiles = this.getFiles();
                  int index = 0;
                  Iterator iterator = sourceFiles.iterator();

                  while (iterator.hasNext() && targetFiles.get(index) != null) {
                     String localPath = this.toLocalPath(iterator.next());
                     targetFiles.replaceUnique(index++, localPath, true);
                  }

                  while (iterator.hasNext()) {
                     String localPath = this.toLocalPath(iterator.next());
                     targetFiles.addUniqueFile(localPath, true);
                  }

               }
            }
         }
      }
   }

   /**
    * A local file gives its own path; if it cannot, its stream is copied byte by byte into a temp
    * file. Any other file is treated as remote, downloaded into a temp file and committed. Temp
    * files are registered with FileCleaner, IO errors become SDKException.Unexpected, and errors
    * on close are ignored.
    */
   private String toLocalPath(Object file) throws SDKException {
      InputStream input = null;

      String localPath;
      if (file instanceof ILocalFile) {
         ILocalFile localFile = (ILocalFile) file;

         try {
            localPath = localFile.getLocalFile();
         } catch (UnsupportedOperationException unsupported) {
            BufferedOutputStream output = null;

            try {
               input = localFile.getInputStream();
               File tempFile = File.createTempFile("crystal", ".tmp");
               FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
               String tempPath = tempFile.getCanonicalPath();
               output = new BufferedOutputStream(new FileOutputStream(tempPath));

               for (int read = input.read(); read != -1; read = input.read()) {
                  output.write(read);
               }

               output.flush();
               localPath = tempPath;
               return localPath;
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            } finally {
               if (output != null) {
                  try {
                     output.close();
                  } catch (IOException e) {
                     ;
                  }
               }

               if (input != null) {
                  try {
                     input.close();
                  } catch (IOException e) {
                     ;
                  }
               }

            }
         }
      } else {
         try {
            File tempFile = File.createTempFile("crystal", ".tmp");
            FileCleaner.registerCleanupTarget(tempFile.getAbsolutePath());
            String tempPath = tempFile.getCanonicalPath();
            // A file that is not local must be an IRemoteFile, or the cast throws.
            IRemoteFile remoteFile = (IRemoteFile) file;
            remoteFile.download(tempPath);
            remoteFile.commit();
            localPath = tempPath;
         } catch (IOException e) {
            throw new SDKException.Unexpected(e);
         }
      }

      return localPath;
   }

   /**
    * Returns the cached set without building it, so it is null until getFiles or a file copy has
    * run.
    */
   IFiles getFileSet() {
      return this.files;
   }

   public String toString() {
      return new StringBuffer().append("(InfoObject:main property bag=").append(this.propertyBag).append(",isNew=").append(this.isNewObject).append(",file objects=").append(this.files).append(",session=").append(this.session).append(")").toString();
   }

   ISecuritySession getSession() {
      return this.session;
   }

   boolean isNew() {
      return this.isNewObject;
   }

   protected int getObjType() {
      return this.objType;
   }

   /**
    * For instances, clears bit 0x8000 and keeps the low 16 bits. Example: type 0x8001, held in the
    * short as -32767, gives 1.
    */
   protected int getBaseObjType() {
      return this.isInstance() ? this.objType & -32769 & 65535 : this.objType;
   }

   /**
    * Updates SI_OBTYPE only when that property exists, and the cast to short keeps only the low 16
    * bits.
    */
   void setObjType(int type) {
      if (this.objType != type) {
         this.objType = (short) type;
         IProperty typeProperty = this.findProperty(PropertyIDs.SI_OBTYPE);
         if (typeProperty != null) {
            typeProperty.setValue(new Integer(type));
         }
      }

   }

   /**
    * The GUID, CUID, RUID and parent CUID getters throw PropertyNotFound when the property is
    * absent rather than returning null.
    */
   public String getGUID() throws SDKException {
      IProperty property = this.findProperty(PropertyIDs.SI_GUID);
      if (property != null) {
         Object value = property.getValue();
         return (String) value;
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
      }
   }

   public String getCUID() throws SDKException {
      IProperty property = this.findProperty(PropertyIDs.SI_CUID);
      if (property != null) {
         Object value = property.getValue();
         return (String) value;
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
      }
   }

   public String getRUID() throws SDKException {
      IProperty property = this.findProperty(PropertyIDs.SI_RUID);
      if (property != null) {
         Object value = property.getValue();
         return (String) value;
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
      }
   }

   public String getParentCUID() throws SDKException {
      IProperty property = this.findProperty(PropertyIDs.SI_PARENT_CUID);
      if (property != null) {
         Object value = property.getValue();
         return (String) value;
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
      }
   }

   /**
    * Puts the property and then sets the cached field; the bag listener also syncs parentId from
    * the put.
    */
   public void setParentID(int parentId) {
      this.putProperty(PropertyIDs.SI_PARENTID, new Integer(parentId));
      this.parentId = parentId;
   }

   /**
    * Uses SI_PROGID when present; otherwise asks the plugin manager by base type, that is, with
    * bit 0x8000 cleared and only the low 16 bits kept.
    */
   public String getProgID() throws SDKException {
      IProperty property = this.findProperty(PropertyIDs.SI_PROGID);
      if (property == null) {
         IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", this.session);
         IPluginInfo pluginInfo = pluginMgr.getPluginInfo(new Integer(this.objType & -32769 & 65535));
         return pluginInfo.getProgID();
      } else {
         Object value = property.getValue();
         return (String) value;
      }
   }

   /**
    * Builds the corporate category set once over SI_CORPORATE_CATEGORIES, with its add and delete
    * relation IDs derived from SI_CATEGORIES. The new-object state at the first call is passed to
    * initialize.
    */
   protected Set getCorporateCategories() throws SDKException {
      if (this.corporateCategories == null) {
         this.corporateCategories = new ObjectRelatives() {
            protected void setRelationIDs(Object relationId) {
               this.mainRelationID = (Integer) relationId;
               this.addRelationID = this.defineAddID(PropertyIDs.SI_CATEGORIES);
               this.deleteRelationID = this.defineDeleteID(PropertyIDs.SI_CATEGORIES);
            }
         };
         ((ObjectRelatives) this.corporateCategories).initialize(PropertyIDs.SI_CORPORATE_CATEGORIES, this.properties(), false, this.isNew());
      }

      return this.corporateCategories;
   }

   /**
    * Same as the corporate set but over SI_PERSONAL_CATEGORIES; both derive their add and delete
    * IDs from SI_CATEGORIES.
    */
   protected Set getPersonalCategories() throws SDKException {
      if (this.personalCategories == null) {
         this.personalCategories = new ObjectRelatives() {
            protected void setRelationIDs(Object relationId) {
               this.mainRelationID = (Integer) relationId;
               this.addRelationID = this.defineAddID(PropertyIDs.SI_CATEGORIES);
               this.deleteRelationID = this.defineDeleteID(PropertyIDs.SI_CATEGORIES);
            }
         };
         ((ObjectRelatives) this.personalCategories).initialize(PropertyIDs.SI_PERSONAL_CATEGORIES, this.properties(), false, this.isNew());
      }

      return this.personalCategories;
   }

   /**
    * Queries a stored object by its ID at the given level and merges the result into the bag. New
    * objects return at once, and only levels 1, 2, 4 and 7 are valid. A level is fetched only if
    * it exceeds the highest one fetched so far, so after level 7 a request for 4 does nothing.
    */
   public void retrievePropertySet(int level) throws SDKException {
      if (this.isNewObject) {
         return;
      }

      if (level != 1 && level != 7 && level != 4 && level != 2) {
         throw new SDKException.InvalidArg(level);
      }

      if (this.retrievedLevel < level) {
         StringBuffer condition = new StringBuffer();
         condition.append("SI_ID = ");
         condition.append(this.getID());
         IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
         InfoObjectsQuery query = new InfoObjectsQuery(store, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", InfoObjectsQuery.columnsFor(level), condition.toString());
         List results = query.query();
         // No match, or more than one, is reported as ObjectNotFound with this object's CUID.
         if (results.size() != 1) {
            throw new SDKException.ObjectNotFound(this.getCUID());
         }

         IInfoObject fetched = (IInfoObject) results.get(0);
         info_wire_ob3 wireObject = ((InfoObject) fetched).pack(false);
         this.merge(wireObject);
         this.retrievedLevel = level;
      }

   }

   public IInfoObject getParent() throws SDKException {
      return this.getParent(1);
   }

   /**
    * A parent ID of 0 is looked up as ID 4. Returns null unless exactly one object matches.
    */
   public IInfoObject getParent(int level) throws SDKException {
      long parentObjectId = (long) this.getParentID();
      if (parentObjectId == 0L) {
         parentObjectId = 4L;
      }

      IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
      InfoObjectsQuery query = new InfoObjectsQuery(store, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", InfoObjectsQuery.columnsFor(level), new StringBuffer().append("SI_ID=").append(parentObjectId).toString());
      List results = query.query();
      if (results.size() != 1) {
         return null;
      } else {
         IInfoObject parent = (IInfoObject) results.get(0);
         return parent;
      }
   }

   /**
    * Commits a collection holding only this object, through a store made from the session.
    */
   public void save() throws SDKException {
      IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
      IInfoObjects objects = store.newInfoObjectCollection();
      ((IInternalInfoObjects) objects).add(this);
      store.commit(objects);
   }

   /**
    * Adds the object, marks it deleted within the collection and commits, so the deletion is sent
    * at once.
    */
   public void deleteNow() throws SDKException {
      IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
      IInfoObjects objects = store.newInfoObjectCollection();
      ((InfoObjectList) objects).add(this);
      objects.delete((IInfoObject) this);
      store.commit(objects);
   }

   /**
    * Maps event types to the shared listeners: 1 to the copy-right check, 7 to the send check and
    * 2 to the category preload; any other type gets null.
    */
   public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
      if (eventType == 1) {
         return COPY_RIGHT_CHECK;
      } else if (eventType == 7) {
         return SEND_CHECK;
      } else {
         return eventType == 2 ? CATEGORY_PRELOAD : null;
      }
   }

   /**
    * A missing keyword reads as empty; setKeyword rejects null with InvalidArg.
    */
   public String getKeyword() {
      String keyword = ((PropertyBag) this.propertyBag).getString(PropertyIDs.SI_KEYWORD);
      return keyword == null ? "" : keyword;
   }

   public void setKeyword(String keyword) throws SDKException {
      if (keyword == null) {
         throw new SDKException.InvalidArg();
      } else {
         ((PropertyBag) this.propertyBag).setProperty(PropertyIDs.SI_KEYWORD, keyword);
      }
   }

   /**
    * SI_KIND is used when set; otherwise the kind registered with the plugin for the prog ID is
    * returned.
    */
   public String getKind() throws SDKException {
      String kind = ((PropertyBag) this.propertyBag).getString(PropertyIDs.SI_KIND);
      if (kind != null) {
         return kind;
      } else {
         IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.session.getAPSName(), this.session);
         IPluginMgr pluginMgr = store.getPluginMgr();
         IPluginInfo pluginInfo = pluginMgr.getPluginInfo(this.getProgID());
         return pluginInfo.getKind();
      }
   }

   public boolean isMarkedAsRead() throws SDKException {
      return ((PropertyBag) this.propertyBag).getBoolean(PropertyIDs.SI_MARKED_AS_READ);
   }

   public void setMarkedAsRead(boolean markedAsRead) {
      ((PropertyBag) this.propertyBag).setProperty(PropertyIDs.SI_MARKED_AS_READ, markedAsRead);
   }

   /**
    * Makes a store for this object's session and APS name, as the other store-using methods do
    * inline.
    */
   protected IInternalInfoStore getInternalStore() throws SDKException {
      return (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
   }

   static {
      // Resolves the add and delete category property IDs by name once, when the class loads.
      ADD_CATEGORIES_ID = (Integer) PropertyIDs.nameToID("SI_ADM_ADD_SI_CATEGORIES");
      DEL_CATEGORIES_ID = (Integer) PropertyIDs.nameToID("SI_ADM_DEL_SI_CATEGORIES");
   }
}
