/*
 * Checks LocaleConversion between Locale objects, numeric locale ids and locale strings. An
 * unknown country falls back to its language's id, an unknown language gives -1, and an unknown id
 * gives null. The user-default constant maps to the JVM's default locale. Strings may use '_' or
 * '-' as separator or be a numeric id, and canonicalize fixes the case of each part.
 */
package com.dranetor.celib.conversion;

import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class LocaleConversionTest
{
    @Test
    void convertsBetweenLocalesAndTheirIds()
    {
        assertEquals(1033, LocaleConversion.convertToID(Locale.US));
        assertEquals(Locale.US, LocaleConversion.convertToLocale(1033));
        assertEquals(Locale.FRANCE, LocaleConversion.convertToLocale(LocaleConversion.convertToID(Locale.FRANCE)));
        // a country unknown here falls back to the language
        assertEquals(LocaleConversion.convertToID(new Locale("de", "DE")), LocaleConversion.convertToID(new Locale("de", "XX")));
        assertEquals(-1, LocaleConversion.convertToID(new Locale("xx", "YY")));
        // An id that matches no locale gives null rather than a default.
        assertNull(LocaleConversion.convertToLocale(99999));
        assertEquals(Locale.getDefault(), LocaleConversion.convertToLocale(LocaleConversion.ceLocaleUserDefault.intValue()));
    }

    @Test
    void readsLocaleStrings()
    {
        assertEquals(Locale.UK, LocaleConversion.convertStringToLocale("en_GB"));
        assertEquals(Locale.UK, LocaleConversion.convertStringToLocale("en-GB"));
        assertEquals(Locale.JAPAN, LocaleConversion.convertStringToLocale("1041"));
        assertNull(LocaleConversion.convertStringToLocale(""));
        assertEquals("pt_BR", LocaleConversion.canonicalize("PT-br"));
        // A language-only locale gains a country, so fr becomes fr_FR.
        assertEquals(new Locale("fr", "FR"), LocaleConversion.convertToCountryLocale(new Locale("fr")));
    }
}
