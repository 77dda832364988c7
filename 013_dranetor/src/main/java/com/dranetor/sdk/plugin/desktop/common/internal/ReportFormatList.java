/*
 * Presents a property bag as a List, passing SI_TOTAL and fixed flags to the superclass; each
 * element is built by createCollectionObject from the sub-bag at its index.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class ReportFormatList
    extends AbstractSDKList
    implements List
{

    public ReportFormatList(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, true);
    }

    /**
     * Casts the entry at index to a PropertyBag and wraps it in a ReportHyperlink; an entry that
     * is not a bag throws ClassCastException.
     */
    protected Object createCollectionObject(int index)
    {
        PropertyBag bag = (PropertyBag)m_bag.get(index);
        return new ReportHyperlink(bag);
    }
}
