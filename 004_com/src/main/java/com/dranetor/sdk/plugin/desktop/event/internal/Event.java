/*
 * Represents an event info object whose SI_TYPE property selects the typed view returned by
 * getEventInterface. After the base initialization, initialize marks the object as a system object
 * and sets its parent to the fixed id in PARENT_ID. For PREPARE_COMMIT it wraps the base event
 * listener so that validateEventType runs, making a commit fail with UnexpectedValue when no type
 * property is present. Other event types keep the base listener.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.event.IEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Event extends AbstractInfoObject
    implements IEvent
{

    public Event()
    {
    }

    public void initialize(ISecuritySession ss, IInfoObjects botCTX, ObjectID_Ex thisObjBot, short flags)
        throws SDKException
    {
        super.initialize(ss, botCTX, thisObjBot, flags);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
    }

    public String getEventName()
    {
        return ((Property)getProperty(PropertyIDs.SI_NAME)).getString();
    }

    public void setEventName(String name)
    {
        setProperty(PropertyIDs.SI_NAME, name);
    }

    public int getEventType()
    {
        return ((Property)getProperty(PropertyIDs.SI_TYPE)).getInt();
    }

    public void setEventType(int eventType)
    {
        setProperty(PropertyIDs.SI_TYPE, new Integer(eventType));
    }

    public Object getEventInterface()
        throws SDKException
    {
        int eventType = getEventType();
        // Maps type 0 to Type0Event, 1 to Type1Event and 2 to ScheduleEvent, each built over this
        // object's properties; any other value, such as 5, falls out of the switch and throws
        // UnexpectedValue naming SI_TYPE.
        switch(eventType)
        {
        case 0: // '\0'
            return new Type0Event(properties());

        case 1: // '\001'
            return new Type1Event(properties());

        case 2: // '\002'
            return new ScheduleEvent(properties());
        }
        throw new SDKException.UnexpectedValue(PropertyIDs.SI_TYPE, eventType);
    }

    protected void validateEventType()
        throws SDKException
    {
        // Only a missing property is checked here; an unknown type value passes and is rejected
        // only if getEventInterface is later called.
        if(getProperty(PropertyIDs.SI_TYPE) == null)
            throw new SDKException.UnexpectedValue(PropertyIDs.SI_TYPE, null);
    }

    public IInfoObjectEventListener getInfoObjectEventListener(int eventType)
    {
        final IInfoObjectEventListener superEventListener = super.getInfoObjectEventListener(eventType);
        switch(eventType)
        {
        // Every type except PREPARE_COMMIT breaks out of the switch and returns the base listener.
        default:
            break;

        case IInfoObjectEvent.CeEventType.PREPARE_COMMIT: // '\002'
            return new AbstractInfoObjectEventListener() {

                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superEventListener;
                }

                protected void processEvent(IInfoObjectEvent ev)
                    throws SDKException
                {
                    validateEventType();
                }

            }
;
        }
        return superEventListener;
    }

    /**
     * Parent id given to every event in initialize; its value, 21, is assigned in the static block
     * below.
     */
    public static final Integer PARENT_ID;

    static 
    {
        PARENT_ID = new Integer(21);
    }
}
