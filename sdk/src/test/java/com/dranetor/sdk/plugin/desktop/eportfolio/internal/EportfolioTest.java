/*
 * Checks that the portfolio settings object stores each setter's value and returns it through the
 * matching getter. It also checks that invalid logo modes, page counts and colour strings throw
 * InvalidArg and leave the earlier value in place. Each test builds its own object with the
 * no-argument constructor, so the tests share no state.
 */
package com.dranetor.sdk.plugin.desktop.eportfolio.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.eportfolio.IEportfolio;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class EportfolioTest
{
    @Test
    void thePortfolioSettingsAreKeptInTheObjectsProperties() throws Exception
    {
        Eportfolio portfolio = new Eportfolio();
        portfolio.setLogoMode(IEportfolio.CeLogoMode.CUSTOM);
        portfolio.setLogoURL("logo.png");
        portfolio.setHeaderColorUsed(true);
        // The colour setters take hex digits behind an optional 0x or # prefix, and the getters
        // return only the six digits with their letter case kept: 0x00ff7F reads back as 00ff7F,
        // and #ABCDEF as ABCDEF.
        portfolio.setTopHeaderColor("0x00ff7F");
        portfolio.setHeaderTextColor("#ABCDEF");
        portfolio.setPreferencesShown(true);
        portfolio.setTypeListShown(false);
        portfolio.setAdvancedDHTMLShown(false);
        portfolio.setPoweredByLogoShown(true);
        portfolio.setScheduleFiltersShown(true);
        portfolio.setPagesPerIndex(1);
        portfolio.setWCAContextPath("/portal/desktoplaunch");

        assertEquals(IEportfolio.CeLogoMode.CUSTOM, portfolio.getLogoMode());
        assertEquals("logo.png", portfolio.getLogoURL());
        assertTrue(portfolio.isHeaderColorUsed());
        assertEquals("00ff7F", portfolio.getTopHeaderColor());
        assertEquals("ABCDEF", portfolio.getHeaderTextColor());
        assertTrue(portfolio.isPreferencesShown());
        assertFalse(portfolio.isTypeListShown());
        assertFalse(portfolio.isAdvancedDHTMLShown());
        assertTrue(portfolio.isPoweredByLogoShown());
        assertTrue(portfolio.isScheduleFiltersShown());
        assertEquals(1, portfolio.getPagesPerIndex());
        assertEquals("/portal/desktoplaunch", portfolio.getWCAContextPath());
        // Reads the flag straight from the property bag, which shows the setter stores a Boolean
        // object under this property ID.
        assertEquals(Boolean.TRUE, portfolio.properties().getProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO).getValue());
    }

    @Test
    void badLogoModesPageCountsAndColoursAreRefusedAndChangeNothing() throws Exception
    {
        Eportfolio portfolio = new Eportfolio();
        // Valid values are set first, so the final asserts can show that each refused call left
        // them unchanged.
        portfolio.setLogoMode(IEportfolio.CeLogoMode.NONE);
        portfolio.setPagesPerIndex(8);
        // A bare six-digit string with no prefix is accepted as it is.
        portfolio.setHeaderTextColor("123abc");
        // The test expects the raw int 3 to be refused as a logo mode and a negative page count to
        // be refused.
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setLogoMode(3));
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setPagesPerIndex(-4));
        // Refused colours: five digits, a 1x prefix, a leading minus sign, and an embedded space.
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setHeaderTextColor("#12345"));
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setHeaderTextColor("1x123abc"));
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setTopHeaderColor("-123abc"));
        assertThrows(SDKException.InvalidArg.class, () -> portfolio.setTopHeaderColor("12 3ab"));
        assertEquals(IEportfolio.CeLogoMode.NONE, portfolio.getLogoMode());
        assertEquals(8, portfolio.getPagesPerIndex());
        assertEquals("123abc", portfolio.getHeaderTextColor());
    }
}
