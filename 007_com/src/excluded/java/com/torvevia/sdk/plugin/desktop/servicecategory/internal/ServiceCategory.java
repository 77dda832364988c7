package com.torvevia.sdk.plugin.desktop.servicecategory.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IKeyParams;
import com.dranetor.sdk.occa.infostore.internal.InfoObjectEventQueue;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;
import java.util.Set;

/**
 * A service category is an object that logically groups services.
 */
public class ServiceCategory extends AbstractInfoObject
    implements IServiceCategory
{

  /**
   * The logger instance for this class
   */
  private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.servicecategory.internal.ServiceCategory");

  /**
   * members of the specified category.
   */
  private Set m_members = null;

  /**
   * Returns the members of the service category.
   */
  public Set getMembers() throws SDKException
  {
    // The member set is built once on first use and cached, so later calls return the same
    // instance.
    if (m_members == null)
    {
      m_members = new ObjectRelatives();
      ((ObjectRelatives)m_members).initialize(
        PropertyIDs.SI_MEMBER_SERVICES, properties(), false, isNew());
    }
    return m_members;
  }

  /**
   * Get the Description for this InfoObject.
   *
   * @param lcid the locale using which string is to be get
   * @return the Description
   */
  public String getDescription(Locale lcid) throws SDKException
  {
    PropertyBag languageNames;
    String str;
    Property prop = (Property) this.getProperty(PropertyIDs.SI_ML_DESCRIPTION);
    // Returns null, not an exception, when the description is absent or not a container.
    if (prop == null || prop.isContainer() == false)
    {
      return null;
    }

    languageNames = prop.getPropertyBag();
    if (languageNames == null)
    {
      return null;
    }

    try
    {
      str = languageNames.getString(lcid);
    }
    catch (Exception ex)
    {
      if (LOG.isErrorEnabled())
      {
        LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + ex.getMessage(), ex);
      }
      // Any lookup failure is logged and then reported as a missing SI_ML_DESCRIPTION property.
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
    }

    return str;
  }

  /**
   * This is called by our commit logic to determine if we can commit this object.
   * A new service category cannot be committed.
   */
  protected void prepareCommit() throws SDKException
  {
    // A new service category is always rejected here, so only categories that already exist can be
    // committed.
    if (isNew())
    {
      throw new SDKException.PluginInitialization("CrystalEnterprise.ServiceCategory");
    }
  }

  public IInfoObjectEventListener getInfoObjectEventListener(final int caller)
  {
    IInfoObjectEventListener res = super.getInfoObjectEventListener(caller);

    // caller type 2 gets a wrapping listener
    if (caller == 2)
    {
      // Only caller 2 gets this wrapper; every other caller receives the superclass listener
      // unchanged.
      res = new AbstractInfoObjectEventListener(res)
      {
        public void preMember(IKeyParams key) throws SDKException
        {
          // Before a member event, pending immobilized events are processed on the queue for this
          // object's properties and the same caller.
          InfoObjectEventQueue.get(properties(), caller).processImmobilizedEvent();
        }
      };
    }

    return res;
  }
}
