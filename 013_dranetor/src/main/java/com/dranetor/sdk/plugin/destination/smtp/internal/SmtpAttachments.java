/*
 * Exposes the SMTP attachment bag as IAttachments; each add creates a nested bag entry holding a
 * MIME type and an embed name, then returns the new entry wrapped as an SmtpAttachment.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.smtp.IAttachment;
import com.dranetor.sdk.plugin.destination.smtp.IAttachments;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class SmtpAttachments extends AbstractSDKList implements IAttachments
{
    SmtpAttachments (PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    public IAttachment add(String mimeType, String embedName)
    {
        // Adds an unnamed bag-typed entry to hold this attachment's fields.
        PropertyBag bag = m_bag.add(null, Property.BAG).getPropertyBag();
        bag.addItem(PropertyIDs.SI_MIMETYPE, mimeType, 0);
        bag.addItem(PropertyIDs.SI_EMBED_NAME, embedName, 0);
        // The cast holds because createCollectionObject wraps each entry in SmtpAttachment.
        return (IAttachment)addNewObjectToCollection();
    }

    /**
     * Wraps the bag at the given index, so every element read is a new SmtpAttachment over the
     * stored bag.
     */
    protected Object createCollectionObject(int index)
    {
        return new SmtpAttachment
        (
            (PropertyBag)m_bag.get(index)
        );
    }
}
