package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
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

import java.util.Set;

/**
 * Every member forwards to the matching InfoObject member with the same arguments and adds no
 * behaviour. AbstractContainer reaches the session, ID and parent ID through these members.
 */
public abstract class AbstractInfoObject extends InfoObject {
   /**
   * Initializes the object.
   * @param sess The security session
   * @param objs The collection the object belongs to
   * @param objData The object ID
   * @param flags The object flags
   */
  public void initialize(ISecuritySession sess, IInfoObjects objs, ObjectID_Ex objData, short flags) throws SDKException {
    // The flags value is passed on without being checked here.
    super.initialize(sess, objs, objData, flags);
  }
  /**
   * Cleans up pending changes.
   */
  public void cleanupChanges() {
    super.cleanupChanges();
  }
  /**
   * Copies the object according to the copy mode.
   */
  public void copy(
    ISecuritySession sess,
    IInfoObjects objs,
    ObjectID_Ex info,
    IInfoObject deepOrChangeQuotes,
    int copyType)
    throws SDKException {
    // InfoObject decides what copyType and deepOrChangeQuotes mean. isCopyNewObject reports
    // whether a given copyType creates a new object.
    super.copy(sess, objs, info, deepOrChangeQuotes, copyType);
  }
   /**
   * Deletes the object.
   */
  public void delete() {
    super.delete();
  }
   /**
   * Indicates whether the object has unsaved changes.
   */
  public boolean isDirty() {
    return super.isDirty();
  }
   /**
   * Serializes the object data.
   * @param allProperties True to pack all properties
   */
  public info_wire_ob3 pack(boolean allProperties) {
    return super.pack(allProperties);
  }
   /**
   * Deserializes the object data.
   */
  public void unpack(ISecuritySession sess, IInfoObjects objs, info_wire_ob3 props) {
    super.unpack(sess, objs, props);
  }
   /**
   * Merges the properties with an existing object
   * @param newData The data to be merged
   */
  public void merge(info_wire_ob3 newData) {
    super.merge(newData);
  }
   /**
   * Marks the operation as an instance operation.
   */
  public void setInstanceOperationFlag() {
    super.setInstanceOperationFlag();
  }
   /**
   * Saves the rights of the object.
   */
  public void saveRights(IRightsAdmin client) throws SDKException {
    super.saveRights(client);
  }
  /**
   * Gets the description of the object.
   * @return The description of the object
   */
  public String getDescription() {
    return super.getDescription();
  }
  /**
   * Sets the description of the object.
   */
  public void setDescription(String newDescription) {
    super.setDescription(newDescription);
  }
  /**
   * Gets the ID of the info object.
   * @return Object ID
   */
  public int getID() {
    // AbstractContainer uses this value as the parent ID when it queries children and contents and
    // when it creates a child.
    return super.getID();
  }
  /**
   * Indicates whether this object is an instance.
   * @return True if the object is an instance
   */
  public boolean isInstance() {
    return super.isInstance();
  }
   /**
   * Gets the ID of the parent of the info object.
   * @return Parent object ID
   */
  public int getParentID() {
    return super.getParentID();
  }
  /**
   * Gets the processing info of the object.
   * @return The processing info
   */
  public IProcessingInfo getProcessingInfo() {
    return super.getProcessingInfo();
  }
  /**
   * Gets the IDs of the properties this object supports.
   * @return Property IDs
   */
  public Integer[] propertyIDs() {
    return super.propertyIDs();
  }
  /**
   * Gets the properties of the InfoObject.
   * @return Properties contained by the InfoObject
   */
  public IProperties properties() {
    return super.properties();
  }
  /**
   * Gets the scheduling info of an InfoObject
   * @return The scheduling info object describing any scheduling settings
   */
  public ISchedulingInfo getSchedulingInfo() {
    return super.getSchedulingInfo();
  }
  /**
   * Gets the security info of an InfoObject
   * @return The security info object
   */
  public ISecurityInfo getSecurityInfo() {
    return super.getSecurityInfo();
  }
  /**
   * @return Gets the title of the object
   */
  public String getTitle() {
    return super.getTitle();
  }
  /**
   * Sets the title of the object.
   */
  public void setTitle(String newTitle) {
    super.setTitle(newTitle);
  }
  /**
   * Used to get the files collection.
   * @return The collection of files to work with
   */
  public IFiles getFiles() throws SDKException {
    return super.getFiles();
  }
  /**
   * Gets the GUID of this object.
   * @return a unique ID
   */
  public String getGUID() throws SDKException {
    return super.getGUID();
  }

  /**
   * Gets the CUID of this object.
   * @return a unique ID
   */
  public String getCUID() throws SDKException {
    return super.getCUID();
  }

  /**
   * Gets the RUID of this object.
   * @return the RUID value for this object
   */
  public String getRUID() throws SDKException {
    return super.getRUID();
  }

   /**
   * Gets the ProgID of the object.
   * @return The ProgID
   */
  public String getProgID() throws SDKException {
    return super.getProgID();
  }
   /**
   * Returns the set of corporate categories associated with this object.
   */
  protected Set getCorporateCategories() throws SDKException {
    return super.getCorporateCategories();
  }
   /**
   * Returns the set of personal categories associated with this object.
   */
  protected Set getPersonalCategories() throws SDKException {
    return super.getPersonalCategories();
  }
  /**
   * Gets an event listener of the given kind.
   * @param kind The kind of listener
   * @return The event listener
   */
  public IInfoObjectEventListener getInfoObjectEventListener(int kind) {
    return super.getInfoObjectEventListener(kind);
  }
   /**
   * Gets the CUID of the parent.
   * @return Parent CUID
   */
  public String getParentCUID() throws SDKException {
    return super.getParentCUID();
  }
   /**
   * Indicates whether the object supports a deep copy.
   */
  public boolean isDeepCopySupported() {
    return super.isDeepCopySupported();
  }
   /**
  * Sets the ID of the parent.
  * @param parentID parent object ID
  */
  public void setParentID(int parentID) {
    // AbstractContainer.add calls this on each newly created child to attach it to the container.
    super.setParentID(parentID);
  }
   /**
   * Updates this info object.
   * @param sess The security session
   * @param objData The object data 
   */
  public void update(ISecuritySession sess, IInfoObject objData) throws SDKException {
    super.update(sess, objData);
  }
   /**
   * Sets a property.
   * @param key The property key
   * @param data The property value
   */
  public void setProperty(Object key, Object data) {
    // Forwards to putProperty, not to a member of the same name. Overriding putProperty therefore
    // also changes this method.
    putProperty(key, data);
  }
  
   /**
   * Gets a property by key
   * @param key The property key (eg."SI_ID")
   */
  public IProperty getProperty(Object key) {
    // Forwards to findProperty, so the result for any key, including an absent one, comes from
    // there unchanged.
    return findProperty(key);
  }
  
   /**
   * Adds a property.
   * @param key The property key (eg."SI_ID")
   */
  public IProperty addProperty(Object key, Object value, int flag) {
    // Forwards to addProperty2 with key, value and flag in the same order.
    return addProperty2(key, value, flag);
  }
   /**
   * @return The security session associated with this object
   */
  public ISecuritySession getSession() {
    // AbstractContainer hands this session to the info store factory before every query and every
    // child creation.
    return super.getSession();
  }
  /**
   * Indicates whether a copy of the given type creates a new object.
   */  
  protected boolean isCopyNewObject(int copyType) {
    // Pairs with copy, letting subclasses branch on whether a copyType yields a new object.
    return super.isCopyNewObject(copyType);
  }
  /**
   * Indicates whether the object is new.
   */
  public boolean isNew() {
    return super.isNew();
  }
  /**
   * Gets the object type.
   */
  public int getObjType() {
    return super.getObjType();
  }
}
