package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.smtp.IAttachment;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * An attachment of a mail, read from its entry in the attachments bag: the MIME type of the
 * attached output and the name it is embedded under.
 */
class SmtpAttachment implements IAttachment
{
    private PropertyBag bag;

    SmtpAttachment(PropertyBag bag)
    {
        this.bag = bag;
    }

    public String getMimeType()
    {
        return bag.getString(PropertyIDs.SI_MIMETYPE);
    }

    public String getEmbedName()
    {
        return bag.getString(PropertyIDs.SI_EMBED_NAME);
    }
}
