/*
 * Presents the table prefix entries of a bag as a set of ReportTablePrefix objects, one built per
 * index. populate matches each entry, by its table prefix string, to a sub-bag of the destination
 * and copies it there. It drops from this set any entry that has no match in the destination.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;

public class ReportTablePrefixes extends AbstractSDKSet implements ISDKSet,IUpdateable
{

    public ReportTablePrefixes(PropertyBag bag)
    {
        // Passes SI_TOTAL and SI_TABLEPREFIX to the base set; populate uses the same pair to index
        // the destination bag.
        super(bag,PropertyIDs.SI_TOTAL,PropertyIDs.SI_TABLEPREFIX,true);
    }

    protected Object createCollectionObject(int index)
    {
        return new ReportTablePrefix((PropertyBag)m_bag.get(index));
    }


    /*
     * @see IUpdateable#populate(IProperties, IReportRefreshOptions)
     */
    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {
        // dest is already the property bag for this
        PropertyBag destBag = (PropertyBag)dest;
        PropertyArrayHelper destBagHelper = new PropertyArrayHelper(destBag,PropertyIDs.SI_TOTAL);

        SDKPropertyBagHelper sdkDestBagHelper =
            new SDKPropertyBagHelper(destBagHelper,PropertyIDs.SI_TABLEPREFIX);

        // want to be able to update the prefixes in the bag
        // easily.
        boolean ro = getReadOnly();
        // Lifts the read-only flag so iter.remove can drop entries during the loop, then restores
        // the earlier value after the loop.
        setReadOnly(false);

        Iterator iter = iterator();
        while(iter.hasNext())
        {

            IReportTablePrefix prefix = (IReportTablePrefix)iter.next();
            String key = prefix.getTablePrefix();

            // A null result means the destination has no entry with this prefix.
            PropertyBag fileBag = (PropertyBag)sdkDestBagHelper.get(key);
            if(fileBag != null)
            {
                ((IUpdateable)prefix).populate((IProperties)fileBag, options);
            }
            else
            {
                // found a bogus one...remove it.
                iter.remove();
            }
        }

        setReadOnly(ro);

    }

}
