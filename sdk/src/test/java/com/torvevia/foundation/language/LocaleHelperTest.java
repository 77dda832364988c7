/*
 * Checks how LocaleHelper.getEffectiveLocale picks one of the installed locales for a requested
 * one. When the request finds nothing, it tries a list of fallback locale names.
 */
package com.torvevia.foundation.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleHelperTest
{
    /**
     * Fallbacks are given as strings in language_country form.
     */
    private static final List<String> EN_US = Collections.singletonList("en_US");

    @Test
    void choosesTheInstalledLocaleThatStandsForTheRequest()
    {
        List<Locale> installed = Arrays.asList(Locale.UK, Locale.US, Locale.CANADA_FRENCH, new Locale("fr"));
        // An exact match wins over the other English entry.
        assertEquals(Locale.US, LocaleHelper.getEffectiveLocale(installed, Locale.US, EN_US));
        // same language, other country: the language-only entry
        assertEquals(new Locale("fr"), LocaleHelper.getEffectiveLocale(installed, new Locale("fr", "BE"), EN_US));
        // a variant that is not installed gives its language and country
        assertEquals(Locale.UK, LocaleHelper.getEffectiveLocale(installed, new Locale("en", "GB", "x"), EN_US));
    }

    @Test
    void fallsBackInOrderAndGivesNullWhenNothingFits()
    {
        List<Locale> installed = Arrays.asList(Locale.GERMANY, Locale.US);
        // Japanese matches nothing installed, so the fallbacks are tried in order: it_IT is not
        // installed either, but en_US is.
        assertEquals(Locale.US, LocaleHelper.getEffectiveLocale(installed, Locale.JAPAN, Arrays.asList("it_IT", "en_US")));
        // A null request goes straight to the fallbacks.
        assertEquals(Locale.US, LocaleHelper.getEffectiveLocale(installed, null, EN_US));
        // Null comes back when neither the request nor any fallback fits.
        assertNull(LocaleHelper.getEffectiveLocale(Collections.singletonList(Locale.GERMANY), Locale.JAPAN, EN_US));
    }
}
