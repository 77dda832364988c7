package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;
import java.util.Locale;

/**
 * A right whose description can arrive later through a listener. It also holds the applicable
 * kind, scope and sources, and caches the type values derived from the kind.
 */
abstract class AbstractRight2 extends RightID {
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractRight2");
  protected String m_objType;
  protected List m_sources;
  protected boolean m_exists;
  protected boolean m_dirty;
  protected String m_rightScope;
  /**
   * The integer category type (such as a plugin type).
   * -1 = Not set, 0 = unknown
   * default = -1
   */
  private int m_applicableType = -1;
  /**
   * The object to send to category lookups
   */
  private Object m_catType;
  protected AbstractSecEventListener m_loadListener;

  protected AbstractRight2() {
  }

  public AbstractRight2(int id, DescriptionID descriptionID, String category, int collection, IPluginMgr pluginMgr, ISecEventListener parentListener) {
    // Uses an empty kind and an empty scope, and no sources.
    this(id, descriptionID, category, collection, "", "", null, pluginMgr, parentListener);
  }

  public AbstractRight2(int id, DescriptionID descriptionID, String category, int collection, String applicableKind, String scope, List sources, IPluginMgr pluginMgr, ISecEventListener parentListener) {
    super(id, descriptionID, category, collection);
    m_objType = applicableKind;
    m_sources = sources;
    m_rightScope = scope;
    m_exists = true;

    setPluginMgr(pluginMgr);
    // The listener has to exist before the check below calls setLoaded on it.
    makeListener(parentListener);

    // a known description needs no delayed load
    if (descriptionID != DescriptionID.NULL)
      m_loadListener.setLoaded(0);
  }

  protected void makeListener(ISecEventListener parentListener) {
    m_loadListener = new AbstractSecEventListener() {
      public void update(ISecUpdateEvent event) throws SDKException {
        if (event != null) {
          int type = event.getType();
          switch (type) {
            case 0 :
              IRightID[] knownItems = event.getKnownRights();
              if (knownItems != null && knownItems.length > 0) {
                for (int i = 0; i < knownItems.length; i++) {
                  IRightID r = knownItems[i];
                  // The match is by ID only, and only IPersistRightID entries carry a description.
                  // The first match is taken and the rest of the event is ignored.
                  if (r instanceof IPersistRightID && r.getID() == AbstractRight2.this.getID()) {
                    IPersistRightID pr = (IPersistRightID) r;
                    AbstractRight2.this.setDescriptionIDEx(pr.getDescriptionIDEx());

                    return;
                  }
                }
              }
              break;
            default :
              break;
          }
        }
      }
    };

    m_loadListener.setParent(parentListener);
  }

  public boolean isDirty() {
    return m_dirty;
  }

  public boolean isSpecified() {
    return m_exists;
  }

  public void setSpeficied(boolean b) {
    m_exists = b;
  }

  public List getSources() {
    return m_sources;
  }

  public String getObjectType() {
    return m_objType;
  }

  /**
   * getApplicableKind gets the applicable kind property for the right. This
   * kind might be the applicable plugin type (such as CrystalReport).
   * 
   * @return the applicable kind
   */
  public String getApplicableKind() {
    return m_objType;
  }

  /**
   * getApplicableType gets the applicable type for the right. This may be the
   * plugin ID for a particular type (such as Crystal Report).
   * 
   * @return integer constant for the property, or 0 if the kind cannot be resolved
   */
  public int getApplicableType() {
    // A value of -1 means the type has not been resolved yet. A failed lookup stores 0, which is
    // not negative, so the lookup is never retried.
    if (m_applicableType < 0) {
      try {
        m_applicableType = SecurityValidator.getRightTypeID(getPluginMgr(), m_objType);
      }
      catch (SDKException se) {
        if (LOG.isDebugEnabled())
          LOG.debug("AbstractRight2.getApplicableType: failed to get applicable type from kind " + m_objType, se);
        m_applicableType = 0;
      }
    }

    return m_applicableType;
  }

  public String getScope() {
    return m_rightScope;
  }

  protected RightDescriptor getRightDescriptor() {
    // Unlike getRightID, this descriptor also carries the scope and the applicable kind.
    return new RightDescriptor(getBaseID(), getRightPluginKind(), isOwner(), m_rightScope, m_objType);
  }

  protected RightIDDescriptor getRightID() {
    return new RightIDDescriptor(getBaseID(), getRightPluginKind(), isOwner());
  }

  void initFromSerialization(ISecEventListener parentListener) {
    // writeExternal does not write the listener, so a deserialized right rebuilds it here. An
    // existing listener is kept.
    if (m_loadListener == null)
      makeListener(parentListener);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // readExternal must read the fields in this same order, after the superclass fields. The
    // exists flag, sources and cached types are not written.
    out.writeBoolean(m_dirty);
    out.writeObject(m_rightScope);
    out.writeObject(m_objType);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    m_dirty = in.readBoolean();
    m_rightScope = (String) in.readObject();
    m_objType = (String) in.readObject();
  }

  protected void update(AbstractRight2 source) {
    // Only the scope and kind are copied. The cached applicable type and category type are cleared
    // so they are derived again from the new kind.
    m_rightScope = source.getScope();
    m_objType = source.getObjectType();
    m_applicableType = -1;
    m_catType = null;
  }

  abstract void saveRights(ISecRightsAdmin ra, int sessionHandle, int folderID) throws SDKException;

  /**
   * Return the description for this right. This associates the scaler name with
   * a description element so that it can easily be indentified by humans.
   * 
   * @param locale specifies the locale to retrieve the description for.
   * @return Details the purpose of the published right scaler.
   */
  public String getDescription(Locale locale) {
    // This triggers the type 0 delayed load, so the listener can set the description before it is
    // read.
    AbstractSecEventListener.ensureDelayedLoad(0, m_loadListener);

    return super.getDescription(locale);
  }

  /**
   * Return the descriptionID for this right. This associates the scaler name
   * with a description element so that it can easily be indentified by humans.
   * 
   * @return The value represents a DescriptionID to be xlated into a particular
   *         locale for localization.
   */
  public String getDescriptionID() {
    AbstractSecEventListener.ensureDelayedLoad(0, m_loadListener);

    return super.getDescriptionID();
  }

  /**
   * Return the category string
   * 
   * @return the category type
   */
  public String getCategory(Locale locale) {

    // Category, collection ID and collection are all keyed by getCategoryType.
    return super.getCategory(locale, getCategoryType());
  }

  /**
   * Returns the collection id used for generating collection strings.
   */
  public int getCollectionID() {

    return super.getCollectionID(getCategoryType());
  }

  /**
   * Returns the collection string.
   */
  public String getCollection(Locale locale) {

    return super.getCollection(locale, getCategoryType());
  }

  Object getCategoryType() {
    // The result is cached once it is non-null. It is the kind string unless the right plugin type
    // is positive, in which case it is that type as an Integer. If the kind is null and the plugin
    // type is not positive, the field stays null and is recomputed on every call.
    if (m_catType == null) {
      m_catType = getApplicableKind();
      if (this.getRightPluginType() > 0)
        m_catType = new Integer(this.getRightPluginType());
    }
    return m_catType;
  }

}
