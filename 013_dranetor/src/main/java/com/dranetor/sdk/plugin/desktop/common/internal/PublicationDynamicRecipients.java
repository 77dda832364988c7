package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDynamicRecipients;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over a dynamic recipients array (SI_DYNAMIC_RECIPIENTS and the arrays of the same
 * shape); each element is the property bag of one recipient, held by reference.
 */
public class PublicationDynamicRecipients extends AbstractSDKList implements IPublicationDynamicRecipients
{
    public PublicationDynamicRecipients(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    protected Object createCollectionObject(int index)
    {
        return m_bag.get(index);
    }
}
