package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationDynamicRecipients;

/**
 * The dynamic recipients list of the recipients excluded from the publication (SI_EXCLUDED_DYNAMIC_RECIPIENTS): the same entries and behaviour as the publication's
 * dynamic recipients, kept in their own array.
 */
class PublicationExcludedDynamicRecipients extends PublicationDynamicRecipients
{
    PublicationExcludedDynamicRecipients(PropertyBag bag)
    {
        super(bag);
    }
}
