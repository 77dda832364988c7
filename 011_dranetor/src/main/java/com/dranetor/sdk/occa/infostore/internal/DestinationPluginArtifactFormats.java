package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

/**
 * The formats in which the plug-in artifacts go to a destination (or, for a publication, to every
 * destination by default): an array with one nested bag per plug-in; the elements are those bags.
 */
public class DestinationPluginArtifactFormats extends AbstractSDKList implements IDestinationPluginArtifactFormats
{
    public DestinationPluginArtifactFormats(PropertyBag bag)
    {
        super(bag, false);
    }

    protected Object createCollectionObject(int index)
    {
        return m_bag.get(index);
    }
}
