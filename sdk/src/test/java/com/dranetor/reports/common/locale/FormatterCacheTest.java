/*
 * Checks FormatterCache against the engine configuration and against callers that change what it
 * returns. The first test installs a locale object on the default engine and formats on a fresh
 * thread, so the cache is built from that locale. The second checks that each call returns a
 * separate formatter, and that building date or time formatters leaves the given calendar's time
 * unchanged.
 */
package com.dranetor.reports.common.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class FormatterCacheTest
{
    /** The locale's own patterns and symbols, but numbers with two decimals and Latin month names. */
    static class HouseLocale extends DefaultCrystalLocale
    {
        /**
         * Overriding the number pattern to "0.00" is what makes 3.14159 come out as "3.14" in the
         * first test.
         */
        public String getNumberPattern(Locale locale)
        {
            return "0.00";
        }

        public CrystalDateFormatSymbols getDateFormatSymbols(Locale locale)
        {
            CrystalDateFormatSymbols symbols = new CrystalDateFormatSymbols();
            // Twelve month names plus an empty thirteenth entry, one for each of the thirteen
            // month slots a Calendar can have; only the first is read here.
            symbols.setMonths(Arrays.asList("Ianuarius", "Februarius", "Martius", "Aprilis", "Maius", "Iunius",
                "Iulius", "Augustus", "September", "October", "November", "December", ""));
            return symbols;
        }
    }

    @Test
    void formattersFollowTheLocaleOfTheEngineConfiguration() throws Exception
    {
        ConfigurationManager config = Engine.getDefault().getConfigurationManager();
        // The property lives in the shared default engine, so it stays set for later tests unless
        // the finally block clears it.
        config.setProperty(ConfigurationManager.LOCALE.getKey(), new HouseLocale());
        try
        {
            // a new thread starts with empty caches
            String[] texts = CompletableFuture.supplyAsync(() -> {
                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
                DateFormat longDate = FormatterCache.GetLongDateFormatter(calendar, Locale.US);
                // The formatter's zone is pinned to UTC, so Date(0) formats as January 1, 1970
                // whatever the machine's zone is.
                longDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                return new String[] { FormatterCache.GetDecimalFormatter(Locale.US).format(3.14159),
                    longDate.format(new Date(0)) };
            }, command -> new Thread(command).start()).get();
            assertEquals("3.14", texts[0]);
            assertEquals("Ianuarius 1, 1970", texts[1]);
        }
        finally
        {
            config.clearProperty(ConfigurationManager.LOCALE.getKey());
        }
    }

    @Test
    void cachedFormattersAreHandedOutAsCopiesAndLeaveTheCalendarAlone()
    {
        DecimalFormat first = FormatterCache.GetDecimalFormatter(Locale.GERMANY);
        first.setMaximumFractionDigits(0);
        assertEquals("1.234,5", FormatterCache.GetDecimalFormatter(Locale.GERMANY).format(1234.5));

        Calendar calendar = new GregorianCalendar(Locale.UK);
        calendar.setTime(new Date(86400000L * 400));
        FormatterCache.GetShortDateFormatter(calendar, Locale.UK);
        FormatterCache.GetTimeFormatter(calendar, Locale.UK);
        // The calendar is set to 400 days after the epoch, and it must still hold that instant
        // after both formatter calls.
        assertEquals(new Date(86400000L * 400), calendar.getTime());
    }
}
