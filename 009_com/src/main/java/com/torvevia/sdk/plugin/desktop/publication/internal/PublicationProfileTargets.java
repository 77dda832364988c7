package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTarget;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTargets;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over a SI_VARIABLE_MAPPINGS array; each entry bag is one profile target.
 */
public class PublicationProfileTargets extends AbstractSDKList implements IPublicationProfileTargets
{
    public PublicationProfileTargets(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    protected Object createCollectionObject(int index)
    {
        return new PublicationProfileTarget((PropertyBag) m_bag.get(index));
    }

    public IPublicationProfileTarget add()
    {
        // The entry bag is appended first; addNewObjectToCollection then wraps the last entry.
        m_bag.add(null, Property.BAG);
        return (IPublicationProfileTarget) addNewObjectToCollection();
    }
}
