/*
 * Wraps a remote CORBA service admin object behind the SDK's IServiceAdmin interface. The service
 * name and the list of metric names are fetched once and cached, while metric values, admin blobs
 * and blob names go to the server on every call, with metric values unwrapped from CORBA Any
 * through AnyValueHolder. Server parameters are loaded lazily into one property bag, edited
 * locally through setServerProperty, and sent back only by commit when the bag reports changes.
 * Each remote oca_abuse or SystemException is rethrown as the mapped SDKException, and the typed
 * package-private getters turn a missing value into zero or false.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.TraceLogger;
import com.dranetor.celib.trace.TraceLoggerFactory;
import com.dranetor.enterprise.ocaframework.AnyValueHolder;
import com.dranetor.enterprise.ocaframework.CorbaPropertyIterator;
import com.dranetor.enterprise.ocaframework.PropertyBagConverter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Collection;

class ServiceAdminImpl
  implements IServiceAdmin
{
  /**
   * Set in the static block at the end of the class, so it is ready before any constructor runs
   * its assertion.
   */
  private static final TraceLogger logger;
  /**
   * Every server call goes through this; the no-argument constructor leaves it null, so an
   * instance built that way must not reach any remote call.
   */
  protected OCAServiceAdmin serviceAdmin;
  /**
   * Cached result of getName; null means not yet fetched, so the next getName asks the server.
   */
  protected String name;
  /**
   * Null until ensureServerPropertiesLoaded succeeds; after that it holds both the loaded values
   * and any uncommitted local edits.
   */
  private PropertyBag serverProperties;
  private String[] metricNames;
  /**
   * Built once from the bag's keys on first use and not rebuilt when later setServerProperty calls
   * change the bag.
   */
  private String[] serverPropertyNames;
  
  ServiceAdminImpl()
  {
    this.serviceAdmin = null;
    this.name = null;
  }
  
  ServiceAdminImpl(OCAServiceAdmin serviceAdmin)
  {
    logger.assertNotNull(serviceAdmin, "admin");
    this.serviceAdmin = serviceAdmin;
  }
  
  public String getName()
    throws SDKException
  {
    if (this.name == null) {
      try
      {
        this.name = ((OCAServiceAdminOperations)this.serviceAdmin).getName();
      }
      catch (oca_abuse localoca_abuse)
      {
        // On either failure the cache stays null, so a later call tries the remote fetch again.
        throw SDKException.map(localoca_abuse);
      }
      catch (SystemException localSystemException)
      {
        throw SDKException.map(localSystemException);
      }
    }
    return this.name;
  }
  
  public String[] getMetricNames()
    throws SDKException
  {
    if (this.metricNames == null) {
      try
      {
        this.metricNames = ((OCAServiceAdminOperations)this.serviceAdmin).getAvailableMetrics();
      }
      catch (oca_abuse localoca_abuse)
      {
        throw SDKException.map(localoca_abuse);
      }
      catch (SystemException localSystemException)
      {
        throw SDKException.map(localSystemException);
      }
    }
    return this.metricNames;
  }
  
  public Object getMetric(String name)
    throws SDKException
  {
    try
    {
      // Metric values are read from the server on every call rather than cached like the metric
      // names.
      Any any = ((OCAServiceAdminOperations)this.serviceAdmin).getMetric(name);
      AnyValueHolder valueHolder = new AnyValueHolder(any);
      return valueHolder.getValue();
    }
    catch (oca_abuse localoca_abuse)
    {
      throw SDKException.map(localoca_abuse);
    }
    catch (SystemException localSystemException)
    {
      throw SDKException.map(localSystemException);
    }
  }
  
  public Object[] getMetrics(String[] names)
    throws SDKException
  {
    try
    {
      // One remote call fetches all requested metrics. The result has one entry per returned
      // property, in the server's order, and the names in the reply are not matched against names.
      property[] props = ((OCAServiceAdminOperations)this.serviceAdmin).getNVMetrics(names);
      Object[] objs = new Object[props.length];
      for (int l = 0; l < props.length; l++)
      {
        AnyValueHolder valueHolder = new AnyValueHolder(props[l].value);
        objs[l] = valueHolder.getValue();
      }
      return objs;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw SDKException.map(localoca_abuse);
    }
    catch (SystemException localSystemException)
    {
      throw SDKException.map(localSystemException);
    }
  }
  
  public String[] getServerPropertyNames()
    throws SDKException
  {
    if (this.serverPropertyNames == null)
    {
      ensureServerPropertiesLoaded();
      // the bag is keyed by numeric property ids
      Collection collection = this.serverProperties.keySet();
      this.serverPropertyNames = new String[collection.size()];
      int l = 0;
      for (Integer intObj : (Collection<Integer>)collection)
      {
        // Each numeric key is turned back into its string name; the array order follows the bag's
        // key iteration.
        String name = PropertyIDs.getName(intObj);
        this.serverPropertyNames[l] = name;
        l++;
      }
    }
    return this.serverPropertyNames;
  }
  
  public Object getServerProperty(String key)
    throws SDKException
  {
    ensureServerPropertiesLoaded();
    // An absent key and a property holding null both give null.
    Property prop = this.serverProperties.getItem(key);
    if (prop != null) {
      return prop.getValue();
    }
    return null;
  }
  
  public Object[] getServerProperties(String[] keys)
    throws SDKException
  {
    Object[] objs = new Object[keys.length];
    for (int l = 0; l < keys.length; l++)
    {
      String key = keys[l];
      // Each key is looked up separately, but the bag is loaded by the first lookup and reused by
      // the rest.
      Object obj = getServerProperty(key);
      objs[l] = obj;
    }
    return objs;
  }
  
  public void setServerProperty(String key, Object value)
    throws SDKException
  {
    ensureServerPropertiesLoaded();
    // The change lives only in the local bag until commit sends it to the server.
    this.serverProperties.setProperty(key, value);
  }
  
  public void setServerProperty(String key, boolean value)
    throws SDKException
  {
    // Boxes the primitive and delegates, so it follows the same load-then-set path.
    setServerProperty(key, value ? Boolean.TRUE : Boolean.FALSE);
  }
  
  public void setServerProperites(String[] keys, Object[] values)
    throws SDKException
  {
    // If the two arrays differ in length, none of the values is set.
    logger.assertTrue(keys.length == values.length, "Assertion failed");
    if (keys.length == values.length) {
      ensureServerPropertiesLoaded();
      for (int l = 0; l < keys.length; l++)
      {
        String key = keys[l];
        Object value = values[l];
        this.serverProperties.setProperty(key, value);
      }
    } else {
      return;
    }
  }
  
  public void commit()
    throws SDKException
  {
    // Nothing is sent when the properties were never loaded or the bag reports no changes.
    if ((this.serverProperties != null) && (this.serverProperties.isDirty()))
    {
      PropertyBagConverter convertor = new PropertyBagConverter();
      // Converts the whole bag into the CORBA property array that setNVParams takes.
      property[] corbaProperties = (property[])convertor.convert(this.serverProperties, 536870912, 0, false);
      try
      {
        ((OCAServiceAdminOperations)this.serviceAdmin).setNVParams(corbaProperties);
      }
      catch (oca_abuse localoca_abuse)
      {
        throw SDKException.map(localoca_abuse);
      }
      catch (SystemException localSystemException)
      {
        throw SDKException.map(localSystemException);
      }
      // Change tracking is cleared only after the remote update returns; if it throws, the bag
      // keeps its edits for the next commit.
      this.serverProperties.cleanupChanges();
    }
  }
  
  public String[] getServerAdminBlobNames()
    throws SDKException
  {
    try
    {
      return ((OCAServiceAdminOperations)this.serviceAdmin).getAvailableParamObjs();
    }
    catch (oca_abuse localoca_abuse)
    {
      throw SDKException.map(localoca_abuse);
    }
    catch (SystemException localSystemException)
    {
      throw SDKException.map(localSystemException);
    }
  }
  
  public Object getServerAdminBlob(String name)
    throws SDKException
  {
    try
    {
      // The blob is returned as the server gives it, without the AnyValueHolder unwrapping that
      // metric values receive.
      return ((OCAServiceAdminOperations)this.serviceAdmin).getParamObj(name);
    }
    catch (oca_abuse localoca_abuse)
    {
      throw SDKException.map(localoca_abuse);
    }
    catch (SystemException localSystemException)
    {
      throw SDKException.map(localSystemException);
    }
  }
  
  int getServerInt(String key)
    throws SDKException
  {
    int retVal = 0;
    // The stored value must be an Integer or null; a missing value yields 0, and any other type
    // fails the cast with ClassCastException.
    Integer i = (Integer)getServerProperty(key);
    if (i != null) {
      retVal = i.intValue();
    }
    return retVal;
  }
  
  int getMetricInt(String key)
    throws SDKException
  {
    int retVal = 0;
    Integer i = (Integer)getMetric(key);
    if (i != null) {
      retVal = i.intValue();
    }
    return retVal;
  }
  
  long getServerLong(String key)
    throws SDKException
  {
    long retVal = 0L;
    // Same rule with Long: a missing value gives 0L, and a non-Long value throws
    // ClassCastException.
    Long i = (Long)getServerProperty(key);
    if (i != null) {
      retVal = i.longValue();
    }
    return retVal;
  }
  
  long getMetricLong(String key)
    throws SDKException
  {
    long retVal = 0L;
    Long i = (Long)getMetric(key);
    if (i != null) {
      retVal = i.longValue();
    }
    return retVal;
  }
  
  boolean getServerBoolean(String key)
    throws SDKException
  {
    boolean retVal = false;
    Object b = getServerProperty(key);
    if (b == null) {
      return retVal;
    }
    // A Boolean is used as is and a String is parsed, true only for "true" in any letter case, so
    // "TRUE" gives true and "yes" gives false; any other type gives false.
    if ((b instanceof Boolean)) {
      retVal = ((Boolean)b).booleanValue();
    } else if ((b instanceof String)) {
      retVal = new Boolean((String)b).booleanValue();
    }
    return retVal;
  }
  
  boolean getMetricBoolean(String key)
    throws SDKException
  {
    boolean retVal = false;
    // Same conversion as getServerBoolean, applied to a freshly fetched metric value.
    Object b = getMetric(key);
    if (b == null) {
      return retVal;
    }
    if ((b instanceof Boolean)) {
      retVal = ((Boolean)b).booleanValue();
    } else if ((b instanceof String)) {
      retVal = new Boolean((String)b).booleanValue();
    }
    return retVal;
  }
  
  double getServerDouble(String key)
    throws SDKException
  {
    double retVal = 0.0D;
    // A missing value gives 0.0; a non-Double value fails the cast.
    Double obj = (Double)getServerProperty(key);
    if (obj != null) {
      retVal = obj.doubleValue();
    }
    return retVal;
  }
  
  double getMetricDouble(String key)
    throws SDKException
  {
    double retVal = 0.0D;
    Double obj = (Double)getMetric(key);
    if (obj != null) {
      retVal = obj.doubleValue();
    }
    return retVal;
  }
  
  private void ensureServerPropertiesLoaded()
    throws SDKException
  {
    if (this.serverProperties != null) {
      return;
    }
    // The bag is assigned only after the remote calls succeed. If they fail, it stays null, and
    // later calls try the load again.
    PropertyBag bag = new SDKPropertyBag();
    try
    {
      String[] availParams = ((OCAServiceAdminOperations)this.serviceAdmin).getAvailableParameters();
      // With no available parameters the getNVParams call is skipped and an empty bag is stored,
      // so later calls do not ask the server again.
      if (availParams.length != 0)
      {
        property[] props = ((OCAServiceAdminOperations)this.serviceAdmin).getNVParams(availParams);
        CorbaPropertyIterator pi = new CorbaPropertyIterator();
        pi.setProperties(props);
        // The iterator feeds the returned CORBA properties into the bag.
        bag.unpack(pi);
      }
      this.serverProperties = bag;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw SDKException.map(localoca_abuse);
    }
    catch (SystemException localSystemException)
    {
      throw SDKException.map(localSystemException);
    }
  }
  
  static
  {
    logger = TraceLoggerFactory.getLogger("com.dranetor.sdk.occa.enadmin.internal.ServiceAdmin");
  }
}
