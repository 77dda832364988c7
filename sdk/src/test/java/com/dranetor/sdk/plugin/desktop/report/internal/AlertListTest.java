/*
 * Tests the list of a report's alerts read from a property bag. The top bag holds an optional
 * body, SI_TOTAL, and one sub-bag per alert keyed 1 to n, and each alert bag holds a name and an
 * optional viewer URL. The helpers build such bags from Bag, a PropertyBag that also implements
 * IProperties so it can be passed to populate. The tests read alerts by index and by name, check
 * that a missing body raises an error, and check how populate merges a refreshed bag into an
 * existing list.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class AlertListTest
{
    /** A plain bag that passes as the IProperties the SDK hands to populate. */
    private static class Bag extends PropertyBag implements IProperties
    {
        /**
         * Each IProperties method written here throws, so the code under test must work through
         * the inherited PropertyBag methods.
         */
        public IProperty add(Object propertyId, Object value, int flags) { throw new UnsupportedOperationException(); }
        public IProperty getProperty(Object propertyId) { throw new UnsupportedOperationException(); }
        public IProperties addProperties(Object id) { throw new UnsupportedOperationException(); }
        public IProperties getProperties(Object id) { throw new UnsupportedOperationException(); }
        public IProperties getProperties(Object id, boolean createIfNotExist) { throw new UnsupportedOperationException(); }
    }

    private static PropertyBag alert(String name, String viewerUrl)
    {
        PropertyBag bag = new Bag();
        bag.setProperty(PropertyIDs.SI_NAME, name);
        // With a null URL the property is left out entirely, to give an alert without one.
        if (viewerUrl != null)
            bag.setProperty(PropertyIDs.SI_VIEWER_URL, viewerUrl);
        return bag;
    }

    private static PropertyBag alerts(String body, PropertyBag... entries)
    {
        PropertyBag bag = new Bag();
        if (body != null)
            bag.setProperty(PropertyIDs.SI_BODY, body);
        // SI_TOTAL records the count, and the entries go under keys starting at 1.
        bag.setProperty(PropertyIDs.SI_TOTAL, entries.length);
        for (int i = 0; i < entries.length; i++)
            bag.addPropertyBag(Integer.valueOf(i + 1), entries[i]);
        return bag;
    }

    /** The report's alerts read from its processing properties. */
    @Test
    void readsAlertsOfTheReport() throws Exception
    {
        AlertList list = new AlertList(alerts("mail body", alert("late", "http://v/1"), alert("low", null)));
        // Both alerts come through; list positions start at 0, although bag keys start at 1.
        assertEquals(2, list.size());
        assertEquals("mail body", list.getBody());
        IReportAlert first = (IReportAlert) list.get(0);
        assertEquals("late", first.getName());
        assertEquals("http://v/1", first.getViewerURL());
        // get also accepts an alert's name.
        assertEquals("low", ((IReportAlert) list.get("low")).getName());
    }

    @Test
    void missingBodyIsReportedNotReturnedAsNull()
    {
        AlertList list = new AlertList(alerts(null, alert("late", null)));
        // An absent body throws PropertyNotFound rather than returning null.
        assertThrows(SDKException.PropertyNotFound.class, list::getBody);
    }

    /**
     * After a refresh, alerts that the new report no longer has are dropped; those it still has
     * keep their own settings (their keys are taken out of the refreshed bag).
     */
    @Test
    void populateDropsVanishedAlertsAndKeepsOwnSettings() throws Exception
    {
        // The old list holds late, with its own URL, and gone, which the refreshed bag lacks.
        AlertList list = new AlertList(alerts("old body", alert("late", "http://mine"), alert("gone", null)));

        PropertyBag refreshedLate = alert("late", "http://server");
        refreshedLate.setProperty(PropertyIDs.SI_ALERTSET_SIZE, 5);
        PropertyBag refreshed = alerts("new body", refreshedLate);

        list.populate((IProperties) refreshed, null);

        // gone is dropped and late is kept.
        assertEquals(1, list.size());
        assertEquals("late", ((IReportAlert) list.get(0)).getName());
        // populate takes out of the refreshed bag the body and late's viewer URL, but leaves
        // SI_ALERTSET_SIZE in place.
        assertFalse(refreshed.containsKey(PropertyIDs.SI_BODY));
        assertFalse(refreshedLate.containsKey(PropertyIDs.SI_VIEWER_URL));
        assertTrue(refreshedLate.containsKey(PropertyIDs.SI_ALERTSET_SIZE));
    }
}
