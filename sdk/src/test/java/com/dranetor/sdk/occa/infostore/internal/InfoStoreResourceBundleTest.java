/*
 * Checks InfoStoreResourceBundle.getString: a known key gives text, a null locale gives the
 * default locale's text, and an unknown key gives null instead of throwing.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class InfoStoreResourceBundleTest
{
    @Test
    void looksUpTheFallbackTextOfARight()
    {
        assertNotNull(InfoStoreResourceBundle.getString("unknown", Locale.ENGLISH));
    }

    @Test
    void aNullLocaleMeansTheDefaultOne()
    {
        assertEquals(InfoStoreResourceBundle.getString("owner", Locale.getDefault()),
            InfoStoreResourceBundle.getString("owner", null));
    }

    @Test
    void aMissingKeyGivesNull()
    {
        // The key is not in the bundle, so the lookup returns null.
        assertNull(InfoStoreResourceBundle.getString("1fffffff", Locale.ENGLISH));
    }
}
