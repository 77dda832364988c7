/*
 * Adds two property bags, scheduling info and processing info, to an info object and keeps them in
 * step with its wire form and its dirty state. One listener shared by both bags sets flag 8388608
 * on any change; isDirty reports it and cleanupChanges clears it. pack, unpack and merge call the
 * superclass first, then move each bag to or from the wire's scheduleInfo and processingInfo
 * arrays. Before a commit or a schedule, the object's SI_FILES bag is copied into processing info.
 * The remaining members only forward to the superclass.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.encryption.IEncrypter;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Packer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.UnpackBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.util.Integers;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public abstract class AbstractSchedulableObject extends InfoObject implements IInfoObject, IPersistInfoObject, IPersistRights {
   private static final Logger2 log;
   private SchedulingInfo schedulingInfo = new SchedulingInfo();
   /**
    * Declared as SDKPropertyBag but built as a ProcessingInfoBag, which getProcessingInfo casts to
    * IProcessingInfo.
    */
   private SDKPropertyBag processingInfo = new ProcessingInfoBag();
   /**
    * A shared zero-length array, used to seed processing info in initialize.
    */
   private static final property[] EMPTY_PROPERTIES;
   /**
    * The factory's default encrypter, set on processing info after both initialize and unpack.
    */
   private static final IEncrypter encrypter2;

   protected AbstractSchedulableObject() {
      // A property change in either bag marks this object changed, so isDirty stays true until
      // cleanupChanges runs.
      IPropertyChangeListener l = new IPropertyChangeListener() {
         public void propertyChange(Property p) {
            AbstractSchedulableObject.this.addFlags(8388608);
         }
      };
      this.schedulingInfo.addPropertyChangeListener(l);
      this.processingInfo.addPropertyChangeListener(l);
   }

   public void initialize(ISecuritySession session, IInfoObjects owner, ObjectID_Ex objID, short flags) {
      super.initialize(session, owner, objID, flags);
      // Scheduling info is bound to this object and to the session.
      this.schedulingInfo.initialize(this, session);
      // A newly initialized object has no wire data, so processing info is filled by merging an
      // empty property array.
      UnpackBag unpackBag = this.newUnpackBag();
      unpackBag.setProperties(EMPTY_PROPERTIES);
      this.processingInfo.merge(unpackBag);
      // The encrypter is set here and again in unpack, so the bag has it both for new objects and
      // for loaded ones.
      this.processingInfo.setEncrypter(encrypter2);
   }

   public void cleanupChanges() {
      super.cleanupChanges();
      this.schedulingInfo.cleanupChanges();
      this.processingInfo.cleanupChanges();
      // The flag is cleared only after both bags are cleaned, so isDirty then depends on the
      // superclass alone.
      this.clearFlags(8388608);
   }

   public boolean isDirty() {
      return super.isDirty() ? true : this.hasFlag(8388608);
   }

   public info_wire_ob pack(boolean mergeOnly) {
      info_wire_ob wire = super.pack(mergeOnly);
      Packer packer = this.newPackBag();
      // The merge flag applies only to an existing object packed with mergeOnly. For example,
      // mergeOnly=true on a new object gives 0, and mergeOnly=false always gives 0.
      int flags = mergeOnly && !this.isNew() ? 536870912 : 0;
      // Both bags are packed with the same flags and the same 33554432 argument.
      wire.scheduleInfo = (property[])((property[])packer.pack(this.schedulingInfo, flags, 33554432, false));
      wire.processingInfo = (property[])((property[])packer.pack(this.processingInfo, flags, 33554432, false));
      return wire;
   }

   public void unpack(ISecuritySession user, IInfoObjects customOwner, info_wire_ob wire) {
      super.unpack(user, customOwner, wire);
      // One UnpackBag is reused: its properties are replaced before each bag reads from it.
      UnpackBag bag = this.newUnpackBag();
      bag.setProperties(wire.scheduleInfo);
      // Scheduling info is loaded with this object and the user, while processing info only
      // unpacks the raw properties.
      this.schedulingInfo.load(bag, this, user);
      bag.setProperties(wire.processingInfo);
      this.processingInfo.unpack(bag);
      this.processingInfo.setEncrypter(encrypter2);
   }

   /**
    * Unlike unpack, merge folds the wire data into the existing bags and sets no session or
    * encrypter.
    */
   public void merge(info_wire_ob wire) {
      super.merge(wire);
      UnpackBag bag = this.newUnpackBag();
      bag.setProperties(wire.scheduleInfo);
      this.schedulingInfo.merge(bag);
      bag.setProperties(wire.processingInfo);
      this.processingInfo.merge(bag);
   }

   public IProcessingInfo getProcessingInfo() {
      return (IProcessingInfo) this.processingInfo;
   }

   public ISchedulingInfo getSchedulingInfo() {
      return this.schedulingInfo;
   }

   public String getGUID() throws SDKException {
      return super.getGUID();
   }

   public String getCUID() throws SDKException {
      return super.getCUID();
   }

   public String getRUID() throws SDKException {
      return super.getRUID();
   }

   /**
    * The superclass runs first, then empty destinations are dropped from scheduling info, then
    * SI_FILES is copied.
    */
   protected void prepareCommit() throws SDKException {
      super.prepareCommit();
      this.schedulingInfo.clearEmptyDestinations();
      this.checkFilesBag2();
      log.debug("exit: prepareCommit()");
   }

   protected void prepareCopy(ISecuritySession user, int copyFlags) throws SDKException {
      super.prepareCopy(user, copyFlags);
   }

   /**
    * Called within the package; it does not call the superclass, only preparing scheduling info
    * and copying SI_FILES.
    */
   void prepareSchedule() {
      this.schedulingInfo.prepareSchedule2();
      this.checkFilesBag2();
      log.debug("exit: prepareSchedule()");
   }

   // Copies the SI_FILES bag into the processing info when the object is new or the bag has changed.
   private void checkFilesBag2() {
      IProperty SI_FILES = this.properties().getProperty(PropertyIDs.SI_FILES);
      // If the object has no SI_FILES property, processing info is left unchanged.
      if (SI_FILES != null) {
         if (this.isNew()) {
            log.info("checkFilesBag(): new object, copying SI_FILES");
            this.processingInfo.setProperty(PropertyIDs.SI_FILES, ((PropertyBag)SI_FILES.getValue()).copy());
         } else {
            Object value = SI_FILES.getValue();
            // An existing object copies the bag only when its value is a PropertyBag marked dirty;
            // an unchanged bag leaves the earlier copy in place.
            if (value instanceof PropertyBag && ((PropertyBag)value).isDirty()) {
               log.info("checkFilesBag(): SI_FILES is dirty, copying");
               this.processingInfo.setProperty(PropertyIDs.SI_FILES, ((PropertyBag)SI_FILES.getValue()).copy());
            }
         }
      }

      log.debug("exit: checkFilesBag()");
   }

   static {
      log = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject");
      EMPTY_PROPERTIES = new property[0];
      encrypter2 = EncrypterFactory.getDefault();
   }

   /**
    * These overloads box booleans to Boolean.TRUE or Boolean.FALSE and ints through Integers.box
    * before storing them with putProperty.
    */
   protected void setProperty(Object id, Object value) {
      super.putProperty(id, value);
   }

   protected void setProperty(Object id, boolean value) {
      super.putProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
   }

   protected void setProperty(Object id, int value) {
      super.putProperty(id, Integers.box(value));
   }

   /**
    * Looks up the property with findProperty.
    */
   protected IProperty getProperty(Object id) {
      return super.findProperty(id);
   }

   protected ISecuritySession getSession() {
      return super.getSession();
   }

   public void copy(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objID, IInfoObject source, int copyFlags) throws SDKException {
      super.copy(session, objects, objID, source, copyFlags);
   }

   public void delete() {
      super.delete();
   }

   public void setInstanceOperationFlag() {
      super.setInstanceOperationFlag();
   }

   public void saveRights(IRightsAdmin rightsAdmin) throws SDKException {
      super.saveRights(rightsAdmin);
   }

   public String getDescription() {
      return super.getDescription();
   }

   public void setDescription(String description) {
      super.setDescription(description);
   }

   public int getID() {
      return super.getID();
   }

   public boolean isInstance() {
      return super.isInstance();
   }

   public int getParentID() {
      return super.getParentID();
   }

   public Integer[] propertyIDs() {
      return super.propertyIDs();
   }

   public IProperties properties() {
      return super.properties();
   }

   public ISecurityInfo getSecurityInfo() {
      return super.getSecurityInfo();
   }

   public String getTitle() {
      return super.getTitle();
   }

   public void setTitle(String title) {
      super.setTitle(title);
   }

   public IFiles getFiles() throws SDKException {
      return super.getFiles();
   }

   public String getProgID() throws SDKException {
      return super.getProgID();
   }

   public String getParentCUID() throws SDKException {
      return super.getParentCUID();
   }

   public boolean isDeepCopySupported() {
      return super.isDeepCopySupported();
   }

   public void setParentID(int parentID) {
      super.setParentID(parentID);
   }

   public void update(ISecuritySession session, IInfoObject source) throws SDKException {
      super.update(session, source);
   }

   protected boolean isNew() {
      return super.isNew();
   }

   protected boolean isCopyNewObject(int copyFlags) {
      return super.isCopyNewObject(copyFlags);
   }
}
