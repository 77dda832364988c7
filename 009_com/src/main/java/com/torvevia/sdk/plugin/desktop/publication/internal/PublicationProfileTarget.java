package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTarget;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Typed view over one variable mapping bag: the profile ID under SI_ID, the variable under
 * SI_VARIABLE. The bag is held by reference, so writes reach the publication's properties.
 */
class PublicationProfileTarget implements IPublicationProfileTarget
{
    private PropertyBag m_bag;

    PublicationProfileTarget(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getProfileID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    public void setProfileID(int profileID)
    {
        m_bag.setProperty(PropertyIDs.SI_ID, profileID);
    }

    public String getVariable()
    {
        return m_bag.getString(PropertyIDs.SI_VARIABLE);
    }

    public void setVariable(String variable)
    {
        m_bag.setProperty(PropertyIDs.SI_VARIABLE, variable);
    }
}
