package com.dranetor.sdk.plugin.destination.managed.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A set of the objects a managed destination delivers from or to, as the values of an array
 * bag (count under SI_TOTAL). What is added goes into the bag, once.
 */
class ManagedObjectSet extends AbstractSDKSet
{
    ManagedObjectSet(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, false);
    }

    public boolean add(Object obj)
    {
        if (m_readonly)
            throw new UnsupportedOperationException();
        if (obj == null || -1 != findObject(obj))
        {
            return false;
        }
        m_elements.add(obj);
        return m_bag.add(obj);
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
