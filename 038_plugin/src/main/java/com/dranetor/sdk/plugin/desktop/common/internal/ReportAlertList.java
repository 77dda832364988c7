/*
 * Presents an alerts property bag as a list counted by SI_TOTAL and keyed by SI_NAME. Each element
 * is a ReportAlert built from the matching child bag. The same bag also holds a single SI_BODY
 * text, reached through getBody and setBody. refresh takes an incoming bag, indexes its entries by
 * name, refreshes each existing alert from its match and removes alerts that have none. Incoming
 * alerts with no existing counterpart are never added.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportAlerts;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;

/**
 * List of report alerts.
 */
class ReportAlertList extends AbstractSDKList implements IReportAlerts, Refreshable
{

    /**
     * The bag is kept here as well, so the body methods can reach SI_BODY directly.
     */
    private PropertyBag bag;

    public ReportAlertList(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true, false);
        this.bag = bag;

    }

    protected Object createCollectionObject(int i)
    {
        PropertyBag alertBag = (PropertyBag) m_bag.get(i);
        return new ReportAlert(alertBag);
    }

    public String getBody() throws SDKException
    {
        // A null from getString means the body is absent, which is reported as PropertyNotFound.
        String body = bag.getString(PropertyIDs.SI_BODY);
        if (body == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_BODY);

        return body;
    }

    public void setBody(String body)
    {
        bag.setProperty(PropertyIDs.SI_BODY, body);
    }

    public void refresh(IProperties propertiesIn, IReportRefreshOptions options) throws SDKException
    {
        // re-assemble the child property.
        PropertyBag bag = (PropertyBag) propertiesIn;
        // SI_BODY is deleted from the incoming bag itself, which changes the caller's object
        // before its alerts are indexed.
        bag.delete(PropertyIDs.SI_BODY);

        // Refresh
        PropertyArrayHelper l = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);

        // Create a cache to speed up the seek operation.
        PropertyIndex cache = new PropertyIndex(l, PropertyIDs.SI_NAME);
        // Removal goes through the iterator so the walk stays valid while unmatched alerts are
        // dropped.
        for (Iterator it = iterator(); it.hasNext();)
        {
            IReportAlert ls = (IReportAlert) it.next();
            // A null from the name index means the incoming bag has no alert with this name.
            PropertyBag alertbag = (PropertyBag) cache.getByKey(ls.getName());
            if (alertbag != null)
            {
                ((Refreshable) ls).refresh((IProperties) alertbag, options);
            }
            else
            {
                // no match? delete it.
                it.remove();
            }
        }
    }
}
