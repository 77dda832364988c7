package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;

public class SDKTotalSet extends AbstractSDKSet {

    public SDKTotalSet(PropertyBag bag, boolean readonly) {
        super(bag, PropertyIDs.SI_TOTAL, readonly);
    }

    /**
     * The elements are the raw bag entries of the SI_TOTAL array, not wrapper objects.
     */
    protected Object createCollectionObject(int index) {
        // the elements are the underlying bag entries themselves
        return m_bag.get(index);
    }
}
