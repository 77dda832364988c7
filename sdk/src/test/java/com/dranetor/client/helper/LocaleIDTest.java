/*
 * Checks the mapping between Java locales and numeric LocaleID values, including the fallback from
 * an unknown country to its language.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleIDTest
{
    @Test
    void localeIdentifiers()
    {
        assertEquals(1033, new LocaleID(Locale.US).value());
        assertEquals(Locale.GERMANY, LocaleID.from_int(1031).toLocale());
        // a country the table lacks falls back to the language
        assertEquals(1036, new LocaleID(new Locale("fr", "LU")).value());
        // A null locale equals localeUserDefault.
        assertEquals(LocaleID.localeUserDefault, new LocaleID((Locale)null));
        // from_int(1024) gives the shared constant itself, not an equal copy.
        assertSame(LocaleID.localeUserDefault, LocaleID.from_int(1024));
    }
}
