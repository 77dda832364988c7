package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List view over the SI_VARIABLE_MAPPINGS array of the dynamic recipient profile value
 * mappings; each entry bag is wrapped as a DynamicRecipientVariableMapping that reads and writes
 * it by reference.
 */
class DynamicRecipientVariableMappings extends AbstractSDKList implements IDynamicRecipientVariableMappings
{
    DynamicRecipientVariableMappings(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    protected Object createCollectionObject(int index)
    {
        return new DynamicRecipientVariableMapping((IProperties) m_bag.get(index));
    }
}
