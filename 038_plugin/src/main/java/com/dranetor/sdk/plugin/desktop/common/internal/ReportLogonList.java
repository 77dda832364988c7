package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;

/**
 * List of report logons.
 */
class ReportLogonList extends AbstractSDKList implements ISDKList, Refreshable
{
    /**
     * The logon list is counted by SI_NUM_LOGONS, with entries starting at SI_LOGON0.
     */
    public ReportLogonList(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_DB, true, PropertyIDs.SI_LOGON0, false);
    }

    protected Object createCollectionObject(int i)
    {
        PropertyBag logonBag = (PropertyBag) m_bag.get(i);
        return new ReportLogon(logonBag);
    }

    /**
     * Each existing logon is matched by database name against the incoming entries. Matched logons
     * refresh from their entry, and unmatched ones are removed through the iterator so the walk
     * stays valid. Incoming entries with no match are never added.
     */
    public void refresh(IProperties propertiesIn, IReportRefreshOptions options) throws SDKException
    {
        // Refresh
        PropertyBag bag = (PropertyBag) propertiesIn;
        PropertyArrayHelper l = new PropertyArrayHelper(bag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_LOGON0);

        // Create a cache to speed up the seek operation.
        PropertyIndex cache = new PropertyIndex(l, PropertyIDs.SI_DB);
        for (Iterator it = iterator(); it.hasNext();)
        {
            IReportLogon ls = (IReportLogon) it.next();
            PropertyBag plstBObjField = (PropertyBag) cache.getByKey(ls.getDatabaseName());
            if (plstBObjField != null)
            {
                ((Refreshable) ls).refresh((IProperties) plstBObjField, options);
            }
            else
            {
                // no match? delete it.
                it.remove();
            }
        }
    }
}
