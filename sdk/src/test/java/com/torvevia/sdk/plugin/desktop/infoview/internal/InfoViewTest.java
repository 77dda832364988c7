/*
 * Checks that every InfoView setting is written to and read back from the object's own properties.
 * Setters refuse values outside their accepted sets with SDKException.InvalidArg and keep the
 * earlier value. A colour must be exactly six hex digits, either bare or after "#" or "0x". Only
 * the digits are stored and returned.
 */
package com.torvevia.sdk.plugin.desktop.infoview.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class InfoViewTest
{
    @Test
    void theInfoViewSettingsAreKeptInTheObjectsProperties() throws Exception
    {
        InfoView view = new InfoView();
        view.setLogoMode(2);
        view.setLogoURL("http://intranet.example/logo.gif");
        view.setHeaderColorUsed(true);
        // The "#" is dropped and the letters keep their case, as the later check of "1a2B3c"
        // shows.
        view.setTopHeaderColor("#1a2B3c");
        // The "0x" prefix is recognised in upper case too, and it is stripped so that "FFaa00" is
        // kept as given.
        view.setHeaderTextColor("0XFFaa00");
        view.setPreferencesShown(false);
        view.setTypeListShown(true);
        view.setAdvancedDHTMLShown(true);
        view.setScheduleFiltersShown(false);
        view.setPagesPerIndex(25);
        view.setStyleSheetFile("corp.css");
        view.setDefaultViewer(6);
        view.setDefaultAction(1);
        view.setDefaultNavigationView(1);

        assertEquals(2, view.getLogoMode());
        assertEquals("http://intranet.example/logo.gif", view.getLogoURL());
        assertTrue(view.isHeaderColorUsed());
        assertEquals("1a2B3c", view.getTopHeaderColor());
        assertEquals("FFaa00", view.getHeaderTextColor());
        assertFalse(view.isPreferencesShown());
        assertTrue(view.isTypeListShown());
        assertTrue(view.isAdvancedDHTMLShown());
        assertFalse(view.isScheduleFiltersShown());
        assertEquals(25, view.getPagesPerIndex());
        assertEquals("corp.css", view.getStyleSheetFile());
        assertEquals(6, view.getDefaultViewer());
        assertEquals(1, view.getDefaultAction());
        assertEquals(1, view.getDefaultNavigationView());
        // Reading SI_TOP_HEADER_COLOR straight from the bag shows that the stored value itself has
        // no prefix, not only what the getter returns.
        assertEquals("1a2B3c", view.properties().getString(PropertyIDs.SI_TOP_HEADER_COLOR));
    }

    @Test
    void valuesOutsideTheirSetsAreRefusedAndLeaveTheSettingAsItWas() throws Exception
    {
        InfoView view = new InfoView();
        view.setDefaultViewer(4);
        view.setPagesPerIndex(10);
        view.setTopHeaderColor("000000");
        assertThrows(SDKException.InvalidArg.class, () -> view.setLogoMode(3));
        // The viewer codes are not one plain range: 4 and 6 are taken, but 2 is refused.
        assertThrows(SDKException.InvalidArg.class, () -> view.setDefaultViewer(2));
        assertThrows(SDKException.InvalidArg.class, () -> view.setDefaultAction(-1));
        assertThrows(SDKException.InvalidArg.class, () -> view.setDefaultNavigationView(2));
        assertThrows(SDKException.InvalidArg.class, () -> view.setPagesPerIndex(0));
        // The refused calls left the earlier viewer 4 and the earlier 10 pages per index in place.
        assertEquals(4, view.getDefaultViewer());
        assertEquals(10, view.getPagesPerIndex());

        // colours: six hex digits, after '#' or "0x" only, nothing else
        assertThrows(SDKException.InvalidArg.class, () -> view.setTopHeaderColor("12345"));
        assertThrows(SDKException.InvalidArg.class, () -> view.setTopHeaderColor("x123456"));
        assertThrows(SDKException.InvalidArg.class, () -> view.setTopHeaderColor("0y123456"));
        // "g" is not a hex digit, and seven digits are too many, even after a valid "#".
        assertThrows(SDKException.InvalidArg.class, () -> view.setHeaderTextColor("#12345g"));
        assertThrows(SDKException.InvalidArg.class, () -> view.setHeaderTextColor("#1234567"));
        assertEquals("000000", view.getTopHeaderColor());
    }
}
