package com.torvevia.sdk.plugin.desktop.metricdescriptions.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IPropertyRenderTemplate;

/**
 * View over the description bag of one metric. The bag is kept by reference.
 */
class PropertyRenderTemplate implements IPropertyRenderTemplate
{
    private final PropertyBag m_bag;

    PropertyRenderTemplate(PropertyBag bag)
    {
        m_bag = bag;
    }
}
