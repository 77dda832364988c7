package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationDynaRecipientProfileValueMappings;
import com.dranetor.celib.properties.PropertyBag;

/**
 * View over the publication's SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS bag. The bag is kept by
 * reference, so changes show up in the publication's properties.
 */
class PublicationDynaRecipientProfileValueMappings implements IPublicationDynaRecipientProfileValueMappings
{
    private final PropertyBag m_bag;

    PublicationDynaRecipientProfileValueMappings(PropertyBag bag)
    {
        m_bag = bag;
    }
}
