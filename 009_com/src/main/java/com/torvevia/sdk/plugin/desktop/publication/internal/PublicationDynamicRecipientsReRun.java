package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationDynamicRecipients;

/**
 * The dynamic recipients list of the recipients of a rerun of the publication (SI_DYNAMIC_RECIPIENTS_RERUN): the same entries and behaviour as the publication's
 * dynamic recipients, kept in their own array.
 */
class PublicationDynamicRecipientsReRun extends PublicationDynamicRecipients
{
    PublicationDynamicRecipientsReRun(PropertyBag bag)
    {
        super(bag);
    }
}
