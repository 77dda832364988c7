package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

/**
 * The formats of a publication or destination, one nested bag of the array bag per format.
 */
public class FormatInfos extends AbstractSDKList implements IFormatInfos
{
    /**
     * Handed to every format, which passes it on to its format options.
     */
    private ISchedulingInfo m_schedulingInfo;

    public FormatInfos(PropertyBag bag, ISchedulingInfo schedulingInfo)
    {
        super(bag, false);
        m_schedulingInfo = schedulingInfo;
    }

    public IFormatInfo add()
    {
        // the new format gets an empty bag of its own at the end of the array
        m_bag.add(null, Property.BAG);
        return (IFormatInfo) addNewObjectToCollection();
    }

    protected Object createCollectionObject(int index)
    {
        return new FormatInfo((PropertyBag) m_bag.get(index), m_schedulingInfo);
    }
}
