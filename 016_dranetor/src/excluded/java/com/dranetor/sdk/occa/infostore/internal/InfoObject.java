/*
 * Holds one repository object as a property bag plus cached fields for ID, parent, name, type,
 * flags and timestamp, and converts it to and from the info_wire_ob wire form. An object is filled
 * either by initialize for a new object or by unpack from a wire object. Any change to the bag
 * sets a dirty bit through a listener. pack then sends either the whole bag or only the changes,
 * and cleanupChanges clears the dirty state. copy and update both pack the source and unpack the
 * result into this object, then restore identity properties and copy or sync the attached files.
 * The session must be set by initialize or unpack before security, file or cluster-name calls.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.CorbaPropertyIterator;
import com.dranetor.enterprise.ocaframework.PropertyBagConverter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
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
   private static final com.dranetor.celib.trace.Tracer logger;
   private static final String INPUT_TYPE_NAME = "Input";
   private static final int RADIX = 256;
   /**
    * Main store of every property; most getters and setters read or write here, while some scalar
    * fields below cache copies of bag entries.
    */
   private SDKPropertyBag propertyBag;
   private SecurityInfo securityInfo;
   /**
    * Lazily built by getFiles, replaced by copyFilesLocal; null until one of those runs.
    */
   private FileObjects files;
   /**
    * True until the first pack, unpack, merge or update; decides whether pack may send only
    * changes and whether getFiles may create an empty files bag.
    */
   private boolean newFlag;
   private ISecuritySession session;
   /**
    * Same value as the type bit that isInstance tests and getProgID clears.
    */
   private static final int INSTANCE_FLAG = 32768;
   /**
    * Four bits (524288, 1048576, 2097152, 4194304) together make up the dirty state tested by
    * isDirty and cleared by cleanupChanges.
    */
   private int flags;
   private int objectID;
   private int parentID;
   private String name;
   private short objectType;
   private int timeStamp;
   /**
    * Shared by every instance; each new bag is given it in the constructor.
    */
   private static final com.dranetor.celib.encryption.Encrypter encrypter = com.dranetor.celib.encryption.EncrypterFactory.getDefaultEncrypter();

   InfoObject() {
      this.propertyBag = new SDKPropertyBag();
      this.propertyBag.setEncrypter(encrypter);
      this.newFlag = true;
      // Every change to the main bag sets bit 524288, which alone makes isDirty true.
      this.propertyBag.addPropertyChangeListener(new com.dranetor.celib.properties.PropertyChangeListener() {
         public void propertyChange(Property changed) {
            InfoObject.this.addFlags(524288);
         }
      });
   }

   public void cleanupChanges() {
      this.propertyBag.cleanupChanges();
      // -7864321 is ~7864320, so this clears exactly the four dirty bits and keeps every other
      // flag.
      this.flags = this.flags & -7864321;
   }

   public void copy(ISecuritySession session, IInfoObjects objects, ObjectID_Ex newID, IInfoObject source, int copyMode) throws SDKException {
      // pack(false) also clears the source's new flag; the assertion only checks that packing
      // leaves the source's dirty state as it was.
      boolean sourceDirty = ((IPersistInfoObject)source).isDirty();
      info_wire_ob wireObject = ((IPersistInfoObject)source).pack(false);
      logger.assertTrue(sourceDirty == ((IPersistInfoObject)source).isDirty(), "Assertion failed");
      wireObject.uid = newID.id;
      // Adds the same bit that initialize sets; unpack copies options into flags, so the copy
      // starts out dirty.
      wireObject.options |= 1048576;
      // Must run before getSession below, because unpack is what sets this object's session.
      this.unpack(session, objects, wireObject);
      this.putProperty(PropertyIDs.SI_ID, new Integer(newID.id));
      // Restored after unpack cleared it, so the next pack sends the full bag and getFiles may
      // create a fresh files bag.
      this.newFlag = true;
      if (this.isCopyNewObject(copyMode)) {
         if (newID.uid != null) {
            this.putProperty(PropertyIDs.SI_GUID, newID.uid);
            boolean sameCluster = this.getSession().getClusterName().equalsIgnoreCase(((InfoObject)source).getSession().getClusterName());
            // CUID is taken from the new ID when both sessions are on the same cluster (names
            // compared ignoring case); otherwise the source's CUID is kept if it has one.
            if (sameCluster || this.findProperty(PropertyIDs.SI_CUID) == null) {
               this.putProperty(PropertyIDs.SI_CUID, newID.uid);
            }

            // RUID is replaced on the same cluster unless copyMode is 3, or whenever the source
            // had none.
            if (sameCluster && copyMode != 3 || this.findProperty(PropertyIDs.SI_RUID) == null) {
               this.putProperty(PropertyIDs.SI_RUID, newID.uid);
            }
         }

         this.copyFiles(source);
         // The copy is owned by the current session's user, not by the source's owner.
         this.putProperty(CePropertyID.SI_OWNERID, new Integer(this.session.getUserInfo().getUserID()));
      }

   }

   public void update(ISecuritySession session, IInfoObject source) throws SDKException {
      // update only applies between objects with the same CUID; the ID, GUID, parent, type and
      // owner saved below are restored after the source's bag overwrites this one.
      logger.assertEquals(source.getCUID(), this.getCUID());
      boolean sourceDirty = ((IPersistInfoObject)source).isDirty();
      info_wire_ob wireObject = ((IPersistInfoObject)source).pack(false);
      logger.assertTrue(sourceDirty == ((IPersistInfoObject)source).isDirty(), "Assertion failed");
      int id = this.getID();
      String guid = this.getGUID();
      int oldParentID = this.getParentID();
      int oldType = this.getObjectType();
      int ownerID = ((Property)this.findProperty(CePropertyID.SI_OWNERID)).getInt();
      boolean hasFiles = source.properties().getProperty(PropertyIDs.SI_FILES) != null;
      IProperties fileProperties = null;
      // Keeps this object's own file list so syncFiles can compare it with the source's; a missing
      // files property on an existing object is tolerated here.
      if (hasFiles) {
         try {
            IFiles currentFiles = this.getFiles();
            if (currentFiles != null) {
               fileProperties = currentFiles.properties();
            }
         } catch (SDKException.PropertyNotFound notFound) {
         }
      }

      wireObject.uid = id;
      // Clears the bit that copy and initialize set and marks the result as changed (524288)
      // instead.
      wireObject.options &= -1048577;
      wireObject.options |= 524288;
      this.unpack(session, (IInfoObjects)null, wireObject);
      this.putProperty(PropertyIDs.SI_ID, new Integer(id));
      this.putProperty(PropertyIDs.SI_GUID, guid);
      this.setParentID(oldParentID);
      this.setObjectType(oldType);
      this.putProperty(CePropertyID.SI_OWNERID, new Integer(ownerID));
      if (hasFiles) {
         this.putProperty(PropertyIDs.SI_FILES, fileProperties);
      }

      // Runs after the restore, so SI_FILES again refers to this object's files when syncing.
      this.syncFiles(source);
      this.newFlag = false;
   }

   public void delete() {
      // Only sets a dirty bit; the object is not removed here.
      this.flags |= 2097152;
   }

   public boolean isDirty() {
      return (this.flags & 7864320) != 0;
   }

   /**
    * Starts a brand-new object with only bit 1048576 set, so it is dirty at once. GUID, CUID and
    * RUID are all set from newID.uid when that is non-null.
    */
   public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex newID, short type) {
      this.session = session;
      this.objectID = newID.id;
      this.parentID = 0;
      this.name = "";
      this.objectType = type;
      this.flags = 1048576;
      this.timeStamp = 0;
      this.newFlag = true;

      try {
         this.putProperty(PropertyIDs.SI_ID, new Integer(newID.id));
         this.putProperty(PropertyIDs.SI_OBTYPE, new Integer(type));
         this.putProperty(PropertyIDs.SI_DESCRIPTION, "");
         this.putProperty(PropertyIDs.SI_NAME, "");
         this.putProperty(PropertyIDs.SI_PARENTID, new Integer(0));
         Integer ownerID = new Integer(this.session.getUserInfo().getUserID());
         this.putProperty(PropertyIDs.SI_OWNERID, ownerID);
         this.putProperty(PropertyIDs.SI_OWNER, this.session.getUserInfo().getUserName());
         if (newID.uid != null) {
            this.putProperty(PropertyIDs.SI_GUID, newID.uid);
            this.putProperty(PropertyIDs.SI_CUID, newID.uid);
            this.putProperty(PropertyIDs.SI_RUID, newID.uid);
         }
      } catch (SDKException e) {
         // putProperty here only writes into the local bag, so this catch only logs.
         logger.error("initialize(): should never happen", e);
      }

   }

   public info_wire_ob pack(boolean changesOnly) {
      com.dranetor.celib.properties.PropertyConverter converter = new PropertyBagConverter();
      // A new object always sends its full bag. For example, a new object packed with true gets 0;
      // once the new flag is cleared, a second pack(true) passes 536870912.
      int packOptions = changesOnly && !this.newFlag ? 536870912 : 0;
      // Scalar fields come from the cached values, except the parent ID, which getParentID
      // refreshes from the bag.
      info_wire_ob wireObject = new info_wire_ob(this.objectID, this.getParentID(), this.name, this.objectType, this.flags, this.timeStamp, (property[])converter.convert(this.propertyBag, packOptions, 33554432, false), new property[0], new property[0]);
      this.newFlag = false;
      return wireObject;
   }

   /**
    * Replaces the scalar fields and flags wholesale from the wire object, so any local flags set
    * earlier are lost.
    */
   public void unpack(ISecuritySession session, IInfoObjects objects, info_wire_ob wireObject) {
      this.session = session;
      com.dranetor.celib.properties.PropertyIterator iterator = new CorbaPropertyIterator();
      iterator.load(wireObject.propBag);
      this.propertyBag.unpack(iterator);
      this.newFlag = false;
      if (logger.isDebugEnabled()) {
         logger.debug("unpack(): ID=" + wireObject.uid + ",name=" + wireObject.name + ", bag size=" + this.propertyBag.size());
      }

      this.objectID = wireObject.uid;
      this.name = wireObject.name;
      this.parentID = wireObject.parentId;
      this.timeStamp = wireObject.lastTimeStamp;
      this.objectType = wireObject.objType;
      this.flags = wireObject.options;
   }

   /**
    * Unlike unpack, only the bag is merged; ID, name, parent, type, flags and timestamp stay as
    * they were.
    */
   public void merge(info_wire_ob wireObject) {
      if (logger.isDebugEnabled()) {
         logger.debug("merge(): ID=" + this.getID() + ",name=" + this.getTitle() + ",old bag size=" + this.propertyBag.size());
      }

      com.dranetor.celib.properties.PropertyIterator iterator = new CorbaPropertyIterator();
      iterator.load(wireObject.propBag);
      this.propertyBag.merge(iterator);
      this.newFlag = false;
      if (logger.isDebugEnabled()) {
         logger.debug("merge(): new bag size=" + this.propertyBag.size());
      }

   }

   public boolean isDeepCopySupported() {
      return false;
   }

   public void setInstanceOperationFlag() {
      this.flags |= 4194304;
   }

   public void saveRights(IRightsAdmin admin) throws SDKException {
      if (this.securityInfo != null) {
         this.securityInfo.saveRights(admin);
      }

   }

   public String getDescription() {
      return (String)this.propertyBag.getItem(PropertyIDs.SI_DESCRIPTION).getValue();
   }

   public void setDescription(String description) {
      this.propertyBag.setProperty(PropertyIDs.SI_DESCRIPTION, description);
   }

   public int getID() {
      return this.objectID;
   }

   public boolean isInstance() {
      return (this.objectType & 32768) != 0;
   }

   /**
    * The bag entry wins over the cached field; the field is updated from it and is used only when
    * the bag has no parent entry.
    */
   public int getParentID() {
      IProperty parentProperty = this.properties().getProperty(PropertyIDs.SI_PARENTID);
      if (parentProperty != null) {
         this.parentID = (Integer)parentProperty.getValue();
      }

      return this.parentID;
   }

   public IProcessingInfo getProcessingInfo() {
      return null;
   }

   public Integer[] propertyIDs() {
      Set keys = this.propertyBag.keySet();
      return (Integer[])keys.toArray(new Integer[keys.size()]);
   }

   /**
    * Returns null when absent, unlike getGUID and the other ID getters, which throw.
    */
   IProperty findProperty(Object id) {
      return this.propertyBag.getProperty(id);
   }

   boolean isCopyNewObject(int copyMode) {
      return CopyPolicy.createsNewObject(copyMode);
   }

   public IProperties properties() {
      return this.propertyBag;
   }

   public ISchedulingInfo getSchedulingInfo() {
      return null;
   }

   /**
    * Created on first use and cached; this requires a session from initialize or unpack.
    */
   public ISecurityInfo getSecurityInfo() {
      logger.assertNotNull(this.session, "m_session");
      if (this.securityInfo == null) {
         this.securityInfo = new SecurityInfo(this, this.session);
      }

      return this.securityInfo;
   }

   public String getTitle() {
      return this.name;
   }

   /**
    * Keeps SI_NAME and the cached name in step; getTitle reads only the cached field, which unpack
    * sets from the wire name.
    */
   public void setTitle(String title) {
      this.putProperty(PropertyIDs.SI_NAME, title);
      this.name = title;
   }

   public IFiles getFiles() throws SDKException {
      // Three cases: a cached list is returned; an existing SI_FILES bag is wrapped; for a new
      // object with none, an empty bag is built under Input and this object's path. An existing
      // object without SI_FILES throws.
      if (this.files == null) {
         Property item = this.propertyBag.getItem(PropertyIDs.SI_FILES);
         if (item == null) {
            if (!this.newFlag) {
               throw new SDKException.PropertyNotFound(PropertyIDs.SI_FILES);
            }

            final com.dranetor.celib.uri.IUri fileUri = new com.dranetor.celib.uri.Uri(this.getInputName(), this.buildFilePath());
            final PropertyBag filesBag = new SDKPropertyBag();
            FileObjects newFiles = new FileObjects();
            newFiles.initFromPath(filesBag, fileUri.toString(), this.session);
            this.files = newFiles;
            // The files bag is attached to the main bag only once it is first changed
            filesBag.addPropertyChangeListener(new com.dranetor.celib.properties.PropertyChangeListener() {
               public void propertyChange(Property changed) {
                  // The listener removes itself first, so re-applying the change on the last line
                  // does not trigger it again.
                  filesBag.removePropertyChangeListener(this);
                  InfoObject.this.propertyBag.setProperty(PropertyIDs.SI_FILES, filesBag);
                  // The bag joins the main bag only on its first change, so an untouched new
                  // object packs without any files entry.
                  InfoObject.this.files.savePath();
                  filesBag.setProperty(changed.getID(), changed.getValue());
               }
            });
         } else {
            PropertyBag filesBag = (PropertyBag)item.getValue();
            this.files = new FileObjects();
            this.files.initFromBag(filesBag, this.session, this.getSecurityInfo());
         }
      }

      return this.files;
   }

   /**
    * Consistent with equals, which never treats objects with different IDs as equal.
    */
   public int hashCode() {
      return this.getID();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Equal IDs are needed but not enough. If this has a GUID, the GUIDs are compared when
         // the other has one; otherwise the cluster names are compared ignoring case. Without a
         // GUID on this object the result is false.
         if (other instanceof InfoObject) {
            InfoObject otherObject = (InfoObject)other;
            if (otherObject.getID() == this.getID()) {
               IProperty guid = this.findProperty(PropertyIDs.SI_GUID);
               if (guid != null) {
                  IProperty otherGuid = otherObject.findProperty(PropertyIDs.SI_GUID);
                  return otherGuid != null ? guid.getValue().equals(otherGuid.getValue()) : this.getSession().getClusterName().equalsIgnoreCase(otherObject.getSession().getClusterName());
               }
            }
         }

         return false;
      }
   }

   void putProperty(Object id, Object value) {
      this.propertyBag.setProperty(id, value);
   }

   void addFlags(int mask) {
      this.flags |= mask;
   }

   void removeFlags(int mask) {
      this.flags &= ~mask;
   }

   boolean hasFlags(int mask) {
      return (this.flags & mask) != 0;
   }

   /**
    * Supply the same iterator and converter types that unpack, merge and pack use.
    */
   com.dranetor.celib.properties.PropertyIterator newPropertyBag() {
      return new CorbaPropertyIterator();
   }

   com.dranetor.celib.properties.PropertyConverter newPropertyBuilder() {
      return new PropertyBagConverter();
   }

   // Builds "a_" followed by the three low bytes of the ID as zero-padded directories, then the ID itself
   private String buildFilePath() {
      StringBuffer path = new StringBuffer("a_");
      int level = 0;

      for(int remaining = this.getID(); level < 3; remaining /= 256) {
         int part = remaining % 256;
         path.append((String)(part < 10 ? "00" : (part < 100 ? "0" : "")));
         path.append(part);
         path.append("/");
         ++level;
      }

      path.append(this.getID());
      path.append("/");
      return path.toString();
   }

   private String getInputName() {
      return "Input";
   }

   private void copyFiles(IInfoObject source) throws SDKException {
      // Same cluster name, ignoring case, means the stored files can be copied in place; otherwise
      // their contents are downloaded and re-added.
      if (((InfoObject)source).getSession().getClusterName().equalsIgnoreCase(this.getSession().getClusterName())) {
         this.copyFilesLocal(source);
      } else {
         this.copyFilesRemote(source);
      }

   }

   private void copyFilesLocal(IInfoObject source) throws SDKException {
      IProperty filesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
      // Does nothing unless the source really holds a files bag.
      if (filesProperty != null && filesProperty.getValue() instanceof PropertyBag) {
         IFiles sourceFiles = source.getFiles();
         String frsPathURL = sourceFiles.getFRSPathURL();
         // A trailing slash is added before extracting the root, so the URL is treated as a
         // directory.
         if (frsPathURL.charAt(frsPathURL.length() - 1) != '/') {
            frsPathURL = frsPathURL + '/';
         }

         String root;
         try {
            root = new com.dranetor.celib.uri.Uri(frsPathURL).getRoot();
         } catch (com.dranetor.celib.exception.MalformedURIException e) {
            throw new SDKException.URIFormat(frsPathURL, e);
         }

         // The target sits under the source's root but at this object's own ID path, so the copy
         // does not overwrite the source's files.
         com.dranetor.celib.uri.IUri target = new com.dranetor.celib.uri.Uri(root, this.buildFilePath());
         this.files = (FileObjects)sourceFiles.copy(target.toString());
         IProperties fileProperties = this.files.properties();
         this.propertyBag.setProperty(PropertyIDs.SI_FILES, fileProperties);
      }
   }

   private void copyFilesRemote(IInfoObject source) throws SDKException {
      IProperty filesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
      if (filesProperty != null && filesProperty.getValue() instanceof PropertyBag) {
         // Removing the entry that unpack brought over, while newFlag is true, makes getFiles
         // build a fresh empty bag instead of wrapping the source's file list.
         this.propertyBag.delete(PropertyIDs.SI_FILES);
         IFiles targetFiles = this.getFiles();
         targetFiles.clear();
         Iterator iterator = source.getFiles().iterator();

         while(iterator.hasNext()) {
            IRemoteFile remoteFile = (IRemoteFile)iterator.next();
            // Each file is read whole into memory, sized by its reported length cast to int.
            byte[] content = new byte[(int)remoteFile.getSize()];
            remoteFile.download(content);
            targetFiles.addUniqueFile(content);
         }
      }

   }

   private void syncFiles(IInfoObject source) throws SDKException {
      IProperty filesProperty = this.properties().getProperty(PropertyIDs.SI_FILES);
      // With no files of its own the object takes a full copy; otherwise it syncs by position, but
      // only when both sides hold files bags.
      if (filesProperty == null) {
         this.copyFiles(source);
      } else {
         IProperty sourceFilesProperty = source.properties().getProperty(PropertyIDs.SI_FILES);
         if (sourceFilesProperty != null && sourceFilesProperty.getValue() instanceof PropertyBag && filesProperty.getValue() instanceof PropertyBag) {
            List sourceFiles = source.getFiles();
            IFiles targetFiles = this.getFiles();
            int index = 0;
            Iterator iterator = sourceFiles.iterator();

            // Replaces in place while the target has an entry at the same index. For example, 3
            // source files over 1 target file replace index 0 and append the other two. Target
            // entries past the source's count are left as they are.
            while(iterator.hasNext() && targetFiles.get(index) != null) {
               String localPath = this.toLocalFile(iterator.next());
               targetFiles.replaceUnique(index++, localPath, true);
            }

            while(iterator.hasNext()) {
               targetFiles.addUniqueFile(this.toLocalFile(iterator.next()), true);
            }

         }
      }
   }

   /**
    * Returns a path on local disk that holds the file's content, for replaceUnique and
    * addUniqueFile.
    */
   private String toLocalFile(Object file) throws SDKException {
      String localPath;
      if (file instanceof ILocalFile) {
         ILocalFile localFile = (ILocalFile)file;

         try {
            localPath = localFile.getLocalFile();
         } catch (UnsupportedOperationException unsupported) {
            BufferedOutputStream output = null;
            InputStream input = null;

            try {
               input = localFile.getInputStream();
               File tempFile = File.createTempFile("crystal", ".tmp");
               tempFile.deleteOnExit();
               localPath = tempFile.getCanonicalPath();
               output = new BufferedOutputStream(new FileOutputStream(localPath));

               for(int read = input.read(); read != -1; read = input.read()) {
                  output.write(read);
               }

               output.flush();
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            } finally {
               // Close failures are ignored, so they cannot replace the result or the wrapped
               // IOException.
               if (output != null) {
                  try {
                     output.close();
                  } catch (IOException e) {
                  }
               }

               if (input != null) {
                  try {
                     input.close();
                  } catch (IOException e) {
                  }
               }

            }
         }
      } else {
         try {
            File tempFile = File.createTempFile("crystal", ".tmp");
            tempFile.deleteOnExit();
            localPath = tempFile.getCanonicalPath();
            // Any file that is not local is assumed to be remote; it is downloaded into a
            // temporary file and then committed.
            IRemoteFile remoteFile = (IRemoteFile)file;
            remoteFile.download(localPath);
            remoteFile.commit();
         } catch (IOException e) {
            throw new SDKException.Unexpected(e);
         }
      }

      return localPath;
   }

   /**
    * Returns the cached list without building it, so it is null until getFiles or a copy has run.
    */
   IFiles getFileObjects() {
      return this.files;
   }

   public String toString() {
      return "(InfoObject:main property bag=" + this.propertyBag + ",isNew=" + this.newFlag + ",file objects=" + this.files + ",session=" + this.session + ")";
   }

   ISecuritySession getSession() {
      return this.session;
   }

   boolean isNew() {
      return this.newFlag;
   }

   int getObjectType() {
      return this.objectType;
   }

   /**
    * The type is narrowed to short; SI_OBTYPE is updated only if present, never added.
    */
   void setObjectType(int type) {
      if (this.objectType != type) {
         this.objectType = (short)type;
         IProperty typeProperty = this.findProperty(PropertyIDs.SI_OBTYPE);
         if (typeProperty != null) {
            typeProperty.setValue(new Integer(type));
         }
      }

   }

   public String getGUID() throws SDKException {
      IProperty guid = this.findProperty(PropertyIDs.SI_GUID);
      if (guid != null) {
         return (String)guid.getValue();
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
      }
   }

   public String getCUID() throws SDKException {
      IProperty cuid = this.findProperty(PropertyIDs.SI_CUID);
      if (cuid != null) {
         return (String)cuid.getValue();
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
      }
   }

   public String getRUID() throws SDKException {
      IProperty ruid = this.findProperty(PropertyIDs.SI_RUID);
      if (ruid != null) {
         return (String)ruid.getValue();
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
      }
   }

   public String getParentCUID() throws SDKException {
      IProperty parentCuid = this.findProperty(PropertyIDs.SI_PARENT_CUID);
      if (parentCuid != null) {
         return (String)parentCuid.getValue();
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
      }
   }

   public void setParentID(int parentID) {
      this.putProperty(PropertyIDs.SI_PARENTID, new Integer(parentID));
      this.parentID = parentID;
   }

   /**
    * Without a stored prog ID, the plugin manager is asked for the type with the instance bit
    * (32768) cleared, so instances share their parent type's plugin.
    */
   public String getProgID() throws SDKException {
      IProperty progID = this.findProperty(PropertyIDs.SI_PROGID);
      if (progID == null) {
         IPluginMgr pluginMgr = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("", this.session);
         return pluginMgr.getPluginInfo(new Integer(this.objectType & -32769)).getProgID();
      } else {
         return (String)progID.getValue();
      }
   }

   void prepareCommit() throws SDKException {
   }

   /**
    * Only copying an existing object into a new object needs a check; right 61 must be held on
    * this object, otherwise NoRightException is thrown.
    */
   void prepareCopy(ISecuritySession session, int copyMode) throws SDKException {
      if (!this.isNew() && this.isCopyNewObject(copyMode)) {
         ISecurityInfo security = this.getSecurityInfo();
         if (!security.checkRight(61)) {
            throw new RightsErrors.NoRightException(61, this.getID(), this.getTitle());
         }
      }

   }

   static {
      logger = com.dranetor.celib.trace.TraceManager.getTracer("com.dranetor.sdk.occa.infostore.internal.InfoObject");
   }
}
