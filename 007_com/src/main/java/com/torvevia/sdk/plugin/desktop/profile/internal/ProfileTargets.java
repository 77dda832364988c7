package com.torvevia.sdk.plugin.desktop.profile.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.profile.IProfileTargets;

/**
 * View over a profile's SI_PROFILE_TARGETS array. The bag is kept by reference, so changes show up
 * in the profile's properties.
 */
class ProfileTargets implements IProfileTargets
{
    private final PropertyBag m_bag;

    ProfileTargets(PropertyBag bag)
    {
        m_bag = bag;
    }
}
