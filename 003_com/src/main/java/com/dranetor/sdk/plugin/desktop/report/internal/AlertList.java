/*
 * Presents the alerts held in a property bag as a list whose entries are counted by SI_TOTAL and
 * keyed by SI_NAME. createCollectionObject wraps each entry as a ReportAlert when the list needs
 * it. The same bag also carries an SI_BODY string, which the body accessors read and write
 * directly. populate reconciles the list with a refreshed bag by matching alert names.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportAlerts;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;

class AlertList extends AbstractSDKList implements IReportAlerts, IUpdateable{
    /**
     * The same bag handed to the superclass, kept here for the SI_BODY accessors.
     */
    private PropertyBag alertBag;

    public AlertList(PropertyBag bag) {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true, true);
        alertBag = bag;
    }

    protected Object createCollectionObject(int low) {
        return new ReportAlert((PropertyBag)m_bag.get(low));
    }

   // =========== IReportAlerts implementation ================
    public String getBody() throws SDKException {

        // A missing SI_BODY raises the checked PropertyNotFound instead of returning null.
        String body = alertBag.getString(PropertyIDs.SI_BODY);
        if( body == null )
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_BODY);
        return body;

    }
    public void setBody(String body) {
        alertBag.setProperty(PropertyIDs.SI_BODY, body);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.report.internal.IUpdateable#populate(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
     */
    public void populate(IProperties properties, IReportRefreshOptions options) throws SDKException {
       PropertyBag bag = (PropertyBag)properties;
       // SI_BODY is dropped from the refreshed bag before the alerts are matched against it.
       bag.removeLocal(PropertyIDs.SI_BODY);
       PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
       SDKPropertyBagHelper nameHelper = new SDKPropertyBagHelper(helper, PropertyIDs.SI_NAME);
       // Read-only is lifted so that it.remove() can drop alerts. It is set back to its earlier
       // value after the loop.
       boolean readonly = getReadOnly(); 
       setReadOnly(false);
       for (Iterator it = iterator(); it.hasNext(); ) {
          IReportAlert alert = (IReportAlert)it.next();
          // Each alert is looked up by name in the refreshed bag's SI_TOTAL array. A match
          // populates the alert from that entry, and an alert with no entry is removed. For
          // example, alerts A and B checked against a bag holding only A leave just A.
          PropertyBag pAlert = (PropertyBag)nameHelper.get(alert.getName());
          if (pAlert != null) {
             ((IUpdateable)alert).populate((IProperties)pAlert, options);
          } else {
             it.remove(); // remove if property not in bag
          }
       }

       setReadOnly(readonly);
    }
}
