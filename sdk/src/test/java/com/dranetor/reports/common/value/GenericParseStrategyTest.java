/*
 * Checks that GenericParseStrategy takes field order and delimiters from the locale: US dates put
 * the month before the day and accept a slash or a space, while German dates put the day first and
 * accept dots but not slashes.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class GenericParseStrategyTest
{
    @Test
    void orderAndDelimitersComeFromTheLocalesShortDate()
    {
        DTSParseStrategy us = GenericParseStrategy.getInstance(Locale.US);
        assertFalse(us.preferDayBeforeMonth());
        assertTrue(us.preferMonthBeforeYear());
        assertTrue(us.isValidDateDelimiter("/"));
        assertTrue(us.isValidDateDelimiter(" "));
        assertTrue(us.isValidTimeDelimiter(":"));

        DTSParseStrategy german = GenericParseStrategy.getInstance(Locale.GERMANY);
        assertTrue(german.preferDayBeforeMonth());
        assertTrue(german.isValidDateDelimiter("."));
        assertFalse(german.isValidDateDelimiter("/"));
    }
}
