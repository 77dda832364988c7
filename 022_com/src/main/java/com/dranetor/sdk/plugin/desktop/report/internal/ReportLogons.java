/*
 * Presents the numbered logon entries of a report bag as a list of ReportLogon objects and, on
 * refresh, reconciles them with the logons found in a destination bag. populate walks this list,
 * drops each logon whose server has no entry in the destination, and hands each logon it keeps to
 * ReportLogon.populate together with the matching destination entry.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;

class ReportLogons extends AbstractSDKList implements ISDKList, IUpdateable
{
    public ReportLogons(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_DB, true, PropertyIDs.SI_LOGON0, true);
    }

    protected Object createCollectionObject(int index)
    {
        return new ReportLogon((PropertyBag) m_bag.get(index));
    }

    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {

        PropertyBag destBag = (PropertyBag) dest;
        PropertyArrayHelper destBagHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_LOGON0);
        SDKPropertyBagHelper sdkDestBagHelper = new SDKPropertyBagHelper(destBagHelper, PropertyIDs.SI_SERVER);
        boolean isRefreshLogonEnabled = options.isOptionEnabled(0x20);

        // Removing items needs a writable list, so the read-only flag is lifted for the walk and
        // restored in finally, even if a populate call throws.
        boolean ro = this.getReadOnly();
        this.setReadOnly(false);
        try
        {
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            IReportLogon logon = (IReportLogon) iter.next();
            String serverName = logon.getServerName();
            String dbName = logon.getDatabaseName();
            PropertyBag fileBag = (PropertyBag) sdkDestBagHelper.get(serverName);
            if (fileBag != null)
            {
                String srcDBName = fileBag.getString(PropertyIDs.SI_DB);
                // The condition comes down to option 0x20 on and database names differing.
                // Example: a logon for server S with database A, matched to a destination entry
                // for S with database B, is removed when 0x20 is on and populated otherwise.
                if (isRefreshLogonEnabled && (!isRefreshLogonEnabled || !dbName.equals(srcDBName)))
                {
                    iter.remove();
                }
                else
                {
                    ((IUpdateable) logon).populate((IProperties) fileBag, options);
                }
            }
            else
            {
                // A logon with no destination entry for its server name is dropped.
                iter.remove();
            }
        }
        }
        finally
        {
            this.setReadOnly(ro);
        }
    }
}
