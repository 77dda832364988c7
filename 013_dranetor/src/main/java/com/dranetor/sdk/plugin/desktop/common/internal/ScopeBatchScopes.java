package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over the SI_SCOPEBATCH_SCOPES bag of a scope batch; each element is the property bag
 * of one scope, held by reference.
 */
public class ScopeBatchScopes extends AbstractSDKList implements IScopeBatchScopes
{
    public ScopeBatchScopes(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    protected Object createCollectionObject(int index)
    {
        return m_bag.get(index);
    }
}
