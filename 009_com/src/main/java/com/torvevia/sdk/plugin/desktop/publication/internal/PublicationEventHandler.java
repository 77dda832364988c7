/*
 * Presents one event's handler entries, held in a property bag, as a list of
 * PublicationEventHandlerInfo objects. createCollectionObject wraps an existing entry, and add
 * appends a new bag-typed entry to the underlying bag.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandler;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerInfo;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class PublicationEventHandler extends AbstractSDKList implements
    IPublicationEventHandler
{
    public PublicationEventHandler(PropertyBag bag) {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);

    }

    /** {@inheritDoc} */

    protected Object createCollectionObject(int index)

    {
        // Wraps the indexed bag entry itself rather than a copy, so setters on the returned info
        // write into this event's bag.
        return new PublicationEventHandlerInfo((IProperties)m_bag.get(index));
    }

    /** {@inheritDoc} */

    public IPublicationEventHandlerInfo add()

    {
        // The entry is added with flag BAG, the same flag used when per-event handler
        // bags are created.
        PropertyBag propBag = m_bag.add(null, Property.BAG).getPropertyBag();
        PublicationEventHandlerInfo target = new PublicationEventHandlerInfo((IProperties)propBag);
        target.initialize();
        // The element handed back is produced by the list base class once the new bag entry
        // exists.
        return (IPublicationEventHandlerInfo)addNewObjectToCollection();
    }

}
