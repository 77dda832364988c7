/*
 * Tests ReportAlertList, a list of named alerts read from a property bag that uses SI_TOTAL as its
 * count. refresh takes a new bag and keeps, in the list's existing order, only the alerts whose
 * names are still present. It also clears the new bag's body and the alerts' viewer URLs. A list
 * whose bag has no body throws on getBody.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportAlertListTest
{
    private static final int BAG = 134217728;

    private static SDKPropertyBag alerts(String... names)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        // The helper keeps the entry count in the bag's SI_TOTAL.
        PropertyArrayHelper items = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
        for (String name : names)
        {
            PropertyBag alert = items.add(null, BAG).getPropertyBag();
            alert.setProperty(PropertyIDs.SI_NAME, name);
            // Each alert gets a viewer URL, so the test can see that refresh drops it.
            alert.setProperty(PropertyIDs.SI_VIEWER_URL, "http://viewer/" + name);
        }
        return bag;
    }

    @Test
    void refreshKeepsTheAlertsStillInTheReportByName() throws Exception
    {
        ReportAlertList list = new ReportAlertList(alerts("Low stock", "Late orders", "Overdue"));
        SDKPropertyBag fresh = alerts("Overdue", "Low stock");
        // A body on the fresh bag lets the test see that refresh removes it.
        fresh.setProperty(PropertyIDs.SI_BODY, "new body");

        list.refresh(fresh, null);

        assertEquals(2, list.size());
        // The order follows the old list: the fresh bag lists Overdue first, yet Low stock stays
        // first.
        assertEquals("Low stock", ((IReportAlert) list.get(0)).getName());
        assertEquals("Overdue", ((IReportAlert) list.get(1)).getName());
        assertNull(fresh.getItem(PropertyIDs.SI_BODY));
        // The viewer URL of the first alert in the fresh bag is gone as well.
        assertNull(((PropertyBag) new PropertyArrayHelper(fresh, PropertyIDs.SI_TOTAL).get(0)).getItem(PropertyIDs.SI_VIEWER_URL));
    }

    @Test
    void aListWithoutBodyHasNone()
    {
        ReportAlertList list = new ReportAlertList(alerts("Low stock"));
        // No body was added, so getBody throws PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, list::getBody);
        list.setBody("Stock is low");
        // Setting a body does not change the alert count.
        assertEquals(1, list.size());
    }
}
