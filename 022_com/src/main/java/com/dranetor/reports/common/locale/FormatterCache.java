/*
 * Builds number, date and string formatters for a locale from the configured ICrystalLocale and
 * caches them in per-thread maps. If the configuration has no locale object, a
 * DefaultCrystalLocale is used instead. Number and string caches are keyed by Locale alone. Date
 * caches have two levels: the outer key is a Calendar clone set to the epoch, and the inner key is
 * the Locale. Every getter builds its formatter only on a miss. The number and date getters return
 * a clone, so callers can change the result without touching the cached one, while
 * GetStringFormatter returns the cached object itself.
 */
package com.dranetor.reports.common.locale;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FormatterCache {
    /**
     * Each cache is a ThreadLocal whose initialValue gives every thread its own empty HashMap, so
     * a formatter built on one thread is not seen by another and is built again there.
     */
    private static final ThreadLocal<Map<Locale, DecimalFormat>> DecimalFormattersLocal = new ThreadLocal<Map<Locale, DecimalFormat>>() {
        @Override
        protected Map<Locale, DecimalFormat> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ThreadLocal<Map<Locale, DecimalFormat>> DecimalCurrencyFormattersLocal = new ThreadLocal<Map<Locale, DecimalFormat>>() {
        @Override
        protected Map<Locale, DecimalFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Outer key is a Calendar pinned to EPOCH_DATE, so calendars with the same settings but
     * different current times share one inner Locale map.
     */
    private static final ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>> ShortDateFormattersLocal = new ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>>() {
        @Override
        protected Map<Calendar, Map<Locale, DateFormat>> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>> LongDateFormattersLocal = new ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>>() {
        @Override
        protected Map<Calendar, Map<Locale, DateFormat>> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>> TimeFormattersLocal = new ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>>() {
        @Override
        protected Map<Calendar, Map<Locale, DateFormat>> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>> ShortDateTimeFormattersLocal = new ThreadLocal<Map<Calendar, Map<Locale, DateFormat>>>() {
        @Override
        protected Map<Calendar, Map<Locale, DateFormat>> initialValue() {
            return new HashMap<>();
        }
    };

    private static final ThreadLocal<Map<Locale, CrystalStringFormatSymbols>> StringFormattersLocal = new ThreadLocal<Map<Locale, CrystalStringFormatSymbols>>() {
        @Override
        protected Map<Locale, CrystalStringFormatSymbols> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Fixed instant of zero milliseconds; setting it before each date lookup keeps the calendar's
     * current time out of the key comparison.
     */
    private static final Date EPOCH_DATE = new Date(0);

    private FormatterCache() {
    }

    /**
     * Reads the LOCALE value from the default engine's configuration; when it is unset, a new
     * DefaultCrystalLocale is created on each call rather than stored.
     */
    private static ICrystalLocale getCrystalLocale() {
        ConfigurationManager configMgr = Engine.getDefault().getConfigurationManager();
        ICrystalLocale crLocale = (ICrystalLocale) configMgr.getValue(ConfigurationManager.LOCALE);
        if (crLocale == null) {
            crLocale = new DefaultCrystalLocale();
        }
        return crLocale;
    }

    /**
     * Methods are synchronized on the class, so only one thread at a time runs any getter here,
     * even though each thread has its own maps.
     */
    public synchronized static DecimalFormat GetDecimalFormatter(Locale locale) {
        Map<Locale, DecimalFormat> DecimalFormatters = DecimalFormattersLocal.get();
        DecimalFormat df = DecimalFormatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            String pattern = crLocale.getNumberPattern(locale);
            DecimalFormatSymbols symbols = crLocale.getDecimalFormatSymbols(locale).
                getNumberDecimalFormatSymbols(locale);
            df = new DecimalFormat(pattern, symbols);
            assert (df != null);
            DecimalFormatters.put(locale, df);
        }
        // A clone is returned so that a caller who changes, say, fraction digits does not change
        // what later callers get from the cache.
        return (DecimalFormat) df.clone();
    }

    public synchronized static DecimalFormat GetDecimalCurrencyFormatter(Locale locale) {
        Map<Locale, DecimalFormat> DecimalCurrencyFormatters = DecimalCurrencyFormattersLocal.get();
        DecimalFormat df = DecimalCurrencyFormatters.get(locale);
        if (df == null) {
            // If there is no country specified, then find one in Locale.getAvailableLocales()
            // such that language matches.
            if (locale.getCountry() == null || locale.getCountry().length() == 0) {
                for (Locale l : Locale.getAvailableLocales()) {
                    if (locale.getLanguage().equals(l.getLanguage()) && l.getCountry() != null && l.getCountry().length() != 0) {
                        // Example: a locale with language "fr" and no country is swapped for the
                        // first available locale with language "fr" and a non-empty country. If
                        // none is found, the locale stays as given.
                        locale = l;
                        break;
                    }
                }
            }
            ICrystalLocale crLocale = getCrystalLocale();
            String pattern = crLocale.getCurrencyPattern(locale);
            DecimalFormatSymbols symbols = crLocale.getDecimalFormatSymbols(locale).
                getCurrencyDecimalFormatSymbols(locale);
            df = new DecimalFormat(pattern, symbols);
            assert (df != null);
            // The entry is stored under the substituted locale, so a later call with the
            // country-less locale misses here and repeats the search.
            DecimalCurrencyFormatters.put(locale, df);
        }

        return (DecimalFormat) df.clone();
    }

    public synchronized static DateFormat GetShortDateFormatter(Calendar cal, Locale locale) {
        Map<Calendar, Map<Locale, DateFormat>> ShortDateFormatters = ShortDateFormattersLocal.get();

        // The caller's time is saved before the calendar is moved to the epoch, and the finally
        // block puts it back even if the lookup throws.
        Date calendarDate = cal.getTime();
        Map<Locale, DateFormat> formatters;
        try {
            cal.setTime(EPOCH_DATE);
            formatters = ShortDateFormatters.get(cal);
            if (formatters == null) {
                // The key is a clone taken while at the epoch, so later changes to the caller's
                // calendar cannot shift the stored key's hash or equality.
                Calendar cachedCalendar = (Calendar) cal.clone();
                formatters = new HashMap<>();
                ShortDateFormatters.put(cachedCalendar, formatters);
            }
        } finally {
            cal.setTime(calendarDate);
        }

        DateFormat df = formatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            String pattern = crLocale.getShortDatePattern(locale);
            // Symbols start from the calendar's SHORT date and MEDIUM time format and are then
            // overridden by the configured date symbols; the pattern itself comes from the
            // configured short date pattern.
            DateFormatSymbols symbols = crLocale.getDateFormatSymbols(locale).
                getDateFormatSymbols(cal, DateFormat.SHORT, DateFormat.MEDIUM, locale);
            df = new SimpleDateFormat(pattern, symbols);
            assert (df != null);
            formatters.put(locale, df);
        }

        return (DateFormat) df.clone();
    }

    public synchronized static DateFormat GetLongDateFormatter(Calendar cal, Locale locale) {
        Map<Calendar, Map<Locale, DateFormat>> LongDateFormatters = LongDateFormattersLocal.get();

        Date calendarDate = cal.getTime();
        Map<Locale, DateFormat> formatters;
        try {
            cal.setTime(EPOCH_DATE);
            formatters = LongDateFormatters.get(cal);
            if (formatters == null) {
                Calendar cachedCalendar = (Calendar) cal.clone();
                formatters = new HashMap<>();
                LongDateFormatters.put(cachedCalendar, formatters);
            }
        } finally {
            cal.setTime(calendarDate);
        }

        DateFormat df = formatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            String pattern = crLocale.getLongDatePattern(locale);
            // Same path as the short date getter, but the symbols come from the LONG date style
            // and the pattern from the configured long date pattern.
            DateFormatSymbols symbols = crLocale.getDateFormatSymbols(locale).
                getDateFormatSymbols(cal, DateFormat.LONG, DateFormat.MEDIUM, locale);
            df = new SimpleDateFormat(pattern, symbols);
            assert (df != null);
            formatters.put(locale, df);
        }
        return (DateFormat) df.clone();
    }

    public synchronized static DateFormat GetTimeFormatter(Calendar cal, Locale locale) {
        Map<Calendar, Map<Locale, DateFormat>> TimeFormatters = TimeFormattersLocal.get();

        Date calendarDate = cal.getTime();
        Map<Locale, DateFormat> formatters;
        try {
            cal.setTime(EPOCH_DATE);
            formatters = TimeFormatters.get(cal);
            if (formatters == null) {
                Calendar cachedCalendar = (Calendar) cal.clone();
                formatters = new HashMap<>();
                TimeFormatters.put(cachedCalendar, formatters);
            }
        } finally {
            cal.setTime(calendarDate);
        }

        DateFormat df = formatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            String pattern = crLocale.getTimePattern(locale);
            DateFormatSymbols symbols = crLocale.getDateFormatSymbols(locale).
                getDateFormatSymbols(cal, DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
            df = new SimpleDateFormat(pattern, symbols);
            assert (df != null);
            formatters.put(locale, df);
        }
        return (DateFormat) df.clone();
    }

    public synchronized static DateFormat GetShortDateTimeFormatter(Calendar cal, Locale locale) {
        Map<Calendar, Map<Locale, DateFormat>> ShortDateTimeFormatters = ShortDateTimeFormattersLocal.get();

        // As in the other date getters, the calendar is moved to the epoch for the lookup and a
        // clone taken at the epoch is used as the key.
        Date calendarDate = cal.getTime();
        Map<Locale, DateFormat> formatters;
        try {
            cal.setTime(EPOCH_DATE);
            formatters = ShortDateTimeFormatters.get(cal);
            if (formatters == null) {
                Calendar cachedCalendar = (Calendar) cal.clone();
                formatters = new HashMap<>();
                ShortDateTimeFormatters.put(cachedCalendar, formatters);
            }
        } finally {
            cal.setTime(calendarDate);
        }

        DateFormat df = formatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            // Date and time patterns are joined by one space; for example "M/d/yy" and "h:mm:ss a"
            // become "M/d/yy h:mm:ss a".
            String pattern = crLocale.getShortDatePattern(locale) + " " + crLocale.getTimePattern(locale);
            DateFormatSymbols symbols = crLocale.getDateFormatSymbols(locale).
                getDateFormatSymbols(cal, DateFormat.SHORT, DateFormat.MEDIUM, locale);
            df = new SimpleDateFormat(pattern, symbols);
            assert (df != null);
            formatters.put(locale, df);
        }
        return (DateFormat) df.clone();
    }

    /**
     * Unlike the other getters, this one returns the cached instance itself, so callers on the
     * same thread share one object.
     */
    public synchronized static CrystalStringFormatSymbols GetStringFormatter(Locale locale) {
        Map<Locale, CrystalStringFormatSymbols> StringFormatters = StringFormattersLocal.get();
        CrystalStringFormatSymbols df = StringFormatters.get(locale);
        if (df == null) {
            ICrystalLocale crLocale = getCrystalLocale();
            df = crLocale.getStringFormatSymbols(locale);
            StringFormatters.put(locale, df);
        }
        return df;
    }
}
