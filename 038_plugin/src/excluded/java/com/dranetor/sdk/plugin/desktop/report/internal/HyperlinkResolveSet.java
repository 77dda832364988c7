package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;

/**
 * Collection of report hyperlink resolve objects.
 *
 *
 */
public class HyperlinkResolveSet extends AbstractSDKSet
        implements IReportHyperlinkResolves
{
    /**
     * Constructor.
     * @param bag the PropertyBag associated with this collection.
     */
    public HyperlinkResolveSet(PropertyBag bag)
    {
        // get in add looks entries up by hyperlink name, the same property passed here, and
        // ReportHyperlinkResolve equality and hashing use only that name.
        super(bag, null, ReportHyperlinkResolve.HYPERLINK_STRING_ID, false);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves#add
     */
    public IReportHyperlinkResolve add(String hyperlinkName, String infoStore, boolean isCUID)
    {
        // populate throws IllegalArgumentException on a null or empty name or resolve string, so
        // the set is not touched then.
        ReportHyperlinkResolve o = new ReportHyperlinkResolve();
        o.populate(hyperlinkName, infoStore, isCUID);
        // On a duplicate name the new object is dropped, and the existing entry keeps its own
        // resolve string and CUID flag.
        if (addNewObjectToCollection(o))
        {
            return o;
        }
        else
        {
            // item is already in the set, so return the existing one.
            return (IReportHyperlinkResolve) get(hyperlinkName);
        }
    }


    protected Object createCollectionObject(int index)
    {
        return new ReportHyperlinkResolve((PropertyBag) m_bag.get(index));
    }
}
