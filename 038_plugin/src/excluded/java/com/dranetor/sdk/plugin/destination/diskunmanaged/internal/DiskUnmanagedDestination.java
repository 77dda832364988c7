/*
 * Holds a system info object whose property bag gets an Encrypter, plus a nested schedule-options
 * bag that is created on demand. Both initialize and unpack attach the encrypter to the bag, so
 * objects built fresh and objects filled from a wire object end up with the same setup. The
 * options bag starts with empty user name, key and password strings and an empty output-files bag.
 * getScheduleOptions hands that bag to a ScheduleOptions wrapper and creates it first if it is
 * absent.
 */
package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Trace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class DiskUnmanagedDestination extends AbstractInfoObject
  implements IDestinationPlugin
{
  /**
   * Fetched from the factory when the instance is built; both entry points below pass it to the
   * property bag.
   */
  private Encrypter encrypter = EncrypterFactory.getEncrypter();
  private static final Integer PARENT_ID = new Integer(29);
  private static final Trace log = TraceFactory.getTrace("com.dranetor.sdk.plugin.destination.diskunmanaged.internal.DiskUnmanaged");
  static final String PASSWORD_MASK = "********";

  public void initialize(ISecuritySession paramISecuritySession, IInfoObjects paramIInfoObjects, ObjectID_Ex paramObjectID_Ex, short paramShort)
  {
    super.initialize(paramISecuritySession, paramIInfoObjects, paramObjectID_Ex, paramShort);
    ((PropertyBag)properties()).setEncrypter(this.encrypter);
    setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
    setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
    setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.DiskUnmanaged");
    // Options are only created when missing, so an existing options bag is never replaced with
    // empty defaults.
    if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null)
      createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
  }

  public void unpack(ISecuritySession paramISecuritySession, IInfoObjects paramIInfoObjects, info_wire_ob parami_wire_ob)
  {
    super.unpack(paramISecuritySession, paramIInfoObjects, parami_wire_ob);
    ((PropertyBag)properties()).setEncrypter(this.encrypter);
  }

  private IProperty createScheduleOptions(Integer paramInteger)
  {
    // The new property's value is read back as IProperties so the default entries can be added
    // inside it.
    IProperty localIProperty = properties().add(paramInteger, null, 134217728);
    IProperties localIProperties = (IProperties)localIProperty.getValue();
    localIProperties.add(PropertyIDs.SI_USERNAME, "", 0);
    localIProperties.add(PropertyIDs.SI_CRED_KEY, "", 25165824);
    localIProperties.add(PropertyIDs.SI_PASSWORD, "", 0);
    localIProperties.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728);
    return localIProperty;
  }

  public Object getScheduleOptions()
  {
    IProperty localIProperty = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
    // Falls back to creating the bag, so callers get a wrapper even when initialize never made
    // one.
    if (localIProperty == null)
      localIProperty = createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
    log.assertNotNull(localIProperty, "pSchedule");
    ScheduleOptions localScheduleOptions = new ScheduleOptions();
    localScheduleOptions.setPropertyBag((PropertyBag)localIProperty.getValue());
    return localScheduleOptions;
  }
}
