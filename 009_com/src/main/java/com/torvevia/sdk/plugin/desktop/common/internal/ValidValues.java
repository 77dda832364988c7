package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The valid values of a configuration property, stored in an array property bag (count under
 * SI_TOTAL). The server sets them, so the set is read only.
 */
public class ValidValues extends AbstractSDKSet implements IValidValues
{
    public ValidValues(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, true);
    }

    protected Object createCollectionObject(int i)
    {
        Object obj = m_bag.get(i);
        if (null == obj)
        {
            //INTERNAL ERROR
            throw new SDKRuntimeException.Unexpected();
        }
        return obj;
    }
}
