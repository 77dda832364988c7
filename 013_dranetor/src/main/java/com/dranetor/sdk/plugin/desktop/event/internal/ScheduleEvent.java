package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.plugin.desktop.event.IScheduleEvent;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * View over an event's properties that keeps the dependency type inside the nested SI_FEATURES
 * bag.
 */
class ScheduleEvent
  implements IScheduleEvent
{
  private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.event.internal.ScheduleEvent");
  private IProperties properties;

  ScheduleEvent(IProperties properties)
  {
    this.properties = properties;
  }

  public int getDependencyType()
  {
    // This getter creates nothing, so SI_FEATURES and its SI_TYPE must already be present, unlike
    // in the setter.
    IProperties features = (IProperties)this.properties.getProperty(PropertyIDs.SI_FEATURES).getValue();
    return ((Integer)features.getProperty(PropertyIDs.SI_TYPE).getValue()).intValue();
  }

  public void setDependencyType(int type)
  {
    // Valid dependency types are 0 through 2.
    logger.assertTrue(type >= 0 && type <= 2, "Assertion failed");
    IProperties features = getOrAddProperties(this.properties, PropertyIDs.SI_FEATURES);
    features.setProperty(PropertyIDs.SI_TYPE, new Integer(type));
  }

  // Returns the nested property bag, creating it when it is missing
  private IProperties getOrAddProperties(IProperties properties, Integer propID)
  {
    IProperty prop = properties.getProperty(propID);
    if (prop == null)
    {
      // The entry is added with a null value and flag BAG. The cast below assumes the new
      // entry then holds a bag.
      prop = properties.add(propID, null, IProperty.BAG);
    }
    return (IProperties)prop.getValue();
  }
}
