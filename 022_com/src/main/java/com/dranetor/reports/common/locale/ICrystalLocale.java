package com.dranetor.reports.common.locale;

import java.util.Locale;

/**
 * The patterns and symbols that numbers, currencies, dates, times and strings are formatted with
 * in a locale. The engine's configuration may hold one (ConfigurationManager.LOCALE); without
 * it, DefaultCrystalLocale gives the locale's own.
 */
public interface ICrystalLocale
{
    String getNumberPattern(Locale locale);

    String getCurrencyPattern(Locale locale);

    CrystalDecimalFormatSymbols getDecimalFormatSymbols(Locale locale);

    String getShortDatePattern(Locale locale);

    String getLongDatePattern(Locale locale);

    String getTimePattern(Locale locale);

    CrystalDateFormatSymbols getDateFormatSymbols(Locale locale);

    CrystalStringFormatSymbols getStringFormatSymbols(Locale locale);
}
