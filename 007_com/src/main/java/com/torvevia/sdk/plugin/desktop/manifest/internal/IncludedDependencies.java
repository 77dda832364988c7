package com.torvevia.sdk.plugin.desktop.manifest.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.manifest.IIncludedDependencies;

/**
 * View over a manifest's SI_DEPENDENCIES array. The bag is kept by reference, so changes show up
 * in the manifest's properties.
 */
class IncludedDependencies implements IIncludedDependencies
{
    private final PropertyBag m_bag;

    IncludedDependencies(PropertyBag bag)
    {
        m_bag = bag;
    }

    public PropertyBag properties()
    {
        return m_bag;
    }
}
