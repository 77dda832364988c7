/*
 * Stores an event's name and type as properties of an info object. Initialization marks each event
 * as a system object under a fixed parent. getEventInterface turns the stored type into one of
 * three typed view objects, each built from this object's properties.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.event.IEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class EventInfo extends AbstractInfoObject
  implements IEvent
{
  /**
   * Parent ID given to every event when it is initialized.
   */
  public static final Integer DEFAULT_PARENT_ID = new Integer(21);

  public void initialize(ISecuritySession pSecSession, IInfoObjects ioCont, ObjectID_Ex roID, short action) throws SDKException
  {
    super.initialize(pSecSession, ioCont, roID, action);

    // These are set after super.initialize, so every initialized event ends up flagged as a system
    // object with parent DEFAULT_PARENT_ID, whatever the base step set.
    setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
    setProperty(PropertyIDs.SI_PARENTID, DEFAULT_PARENT_ID);
  }

  public String getEventName()
  {
    return ((Property)getProperty(PropertyIDs.SI_NAME)).getString();
  }

  public void setEventName(String val)
  {
    setProperty(PropertyIDs.SI_NAME, val);
  }

  public int getEventType()
  {
    return ((Property)getProperty(PropertyIDs.SI_TYPE)).getInt();
  }

  public void setEventType(int val)
  {
    // The int is boxed, since property values are stored as objects.
    setProperty(PropertyIDs.SI_TYPE, new Integer(val));
  }

  public Object getEventInterface()
    throws SDKException
  {
    Object result = null;
    int type = getEventType();
    // Types 0 and 1 get their own view classes and type 2 gets a ScheduleEvent; for example, type
    // 5 throws UnexpectedValue naming SI_TYPE and 5.
    switch (type)
    {
    case 0:
      result = new Type0Event(properties());
      break;
    case 1:
      result = new Type1Event(properties());
      break;
    case 2:
      result = new ScheduleEvent(properties());
      break;
    default:
      throw new SDKException.UnexpectedValue(PropertyIDs.SI_TYPE, type);
    }

    return result;
  }
}
