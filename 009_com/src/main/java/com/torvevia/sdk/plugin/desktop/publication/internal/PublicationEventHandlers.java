/*
 * Maps event-name property IDs to per-event handler bags inside one property container. Each
 * event's bag is wrapped on demand in a PublicationEventHandler, which lists that event's
 * individual handler entries. Add, set, get and remove all key off the same event-name ID, and
 * getPublicationEventHandlersName turns the stored keys back into names.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandler;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlers;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;

public class PublicationEventHandlers implements
    IPublicationEventHandlers
{

    IProperties m_propBag;

    public PublicationEventHandlers(IProperties bag)
    {
        m_propBag = bag;
    }

    /**
     * Builds the name list from the container's keys, converting each Integer ID with
     * PropertyIDs.idToName. Any error during the scan yields an empty array rather than an
     * exception.
     */
    public String[] getPublicationEventHandlersName() throws SDKException
    {
        try
        {
            ArrayList keyset = new ArrayList();
            Iterator it = m_propBag.keySet().iterator();
            while (it.hasNext())
            {
                Integer objId = (Integer) it.next();
                // skip properties carrying the DELETE flag
                if ((m_propBag.getProperty(objId).getFlags() & IProperty.DELETE) == 0)
                    keyset.add(PropertyIDs.idToName(objId));
            }
            return (String[]) keyset.toArray(new String[keyset.size()]);
        }
        catch (Throwable e)
        {
            return new String[0];
        }
    }

    public IPublicationEventHandler addPublicationEventHandler(
                          Integer eventNameID)
        throws SDKException
    {
        // Adding an event that already exists returns a wrapper over its current bag, so handlers
        // already registered for it are kept.
        if (m_propBag.containsKey(eventNameID))
        {
            return new PublicationEventHandler(
                                           (PropertyBag) m_propBag.getProperty(
                                                                               eventNameID).getValue());
        }
        // Otherwise a new empty bag-typed property is created under the event ID, and its value is
        // wrapped.
        PropertyBag handlersBag = (PropertyBag) m_propBag.add(eventNameID,
                                                   null, IProperty.BAG).getValue();
        return new PublicationEventHandler(handlersBag);
    }


    public void setPublicationEventHandler(
                 Integer eventNameID,
                 PublicationEventHandler src)
        throws SDKException
    {
        // An existing key has its value replaced. A new key is first added as a bag-typed property
        // and then given the handler as its value.
        if (m_propBag.containsKey(eventNameID))
        {
            m_propBag.setProperty(eventNameID, src);
            return;
        }
        IProperty newBag = m_propBag.add(eventNameID,
                                                      null, IProperty.BAG);
        newBag.setValue(src);

    }


    public IPublicationEventHandler getPublicationEventHandler(
                                                                         Integer eventNameID)
    {
        IProperty prop = m_propBag.getProperty(eventNameID);
        // Returns null both for an unknown event and for a key whose value is null.
        if (prop == null || prop.getValue() == null)
            return null;
        return   new PublicationEventHandler(
                                           (PropertyBag) prop.getValue());


    }

    public void removePublicationEventHandler(Integer eventNameID)
        throws SDKException
    {
        if (m_propBag.containsKey(eventNameID))
        {
            m_propBag.remove(eventNameID);
        }
    }



}
