package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.user.IMappedAttributes;

/**
 * View over a user's SI_CUSTOM_MAPPED_ATTRIBUTES bag. The bag is kept by reference, so changes show
 * up in the user's properties.
 */
class MappedAttributes implements IMappedAttributes
{
    private final PropertyBag m_bag;

    MappedAttributes(PropertyBag bag)
    {
        m_bag = bag;
    }
}
