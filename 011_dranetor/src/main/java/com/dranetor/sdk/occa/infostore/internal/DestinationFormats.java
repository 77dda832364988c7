package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationFormat;
import com.dranetor.sdk.occa.infostore.IDestinationFormats;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

/**
 * The formats in which the documents go to one destination: the SI_DESTINATION_FORMATS array of
 * the destination, one nested bag per source document.
 */
public class DestinationFormats extends AbstractSDKList implements IDestinationFormats
{
    /**
     * Handed to every format, which passes it on to its format infos.
     */
    private ISchedulingInfo m_schedulingInfo;

    public DestinationFormats(PropertyBag bag, ISchedulingInfo schedulingInfo)
    {
        super(bag, false);
        m_schedulingInfo = schedulingInfo;
    }

    public IDestinationFormat add()
    {
        // the new format gets an empty bag of its own at the end of the array
        m_bag.add(null, Property.BAG);
        return (IDestinationFormat) addNewObjectToCollection();
    }

    protected Object createCollectionObject(int index)
    {
        return new DestinationFormat((PropertyBag) m_bag.get(index), m_schedulingInfo);
    }
}
