package com.dranetor.reports.common.locale;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.util.Locale;

/**
 * The locale's own patterns and symbols, as ICU gives them: the number and currency patterns of
 * its number formats, the short and long date patterns and the medium time pattern of its
 * Gregorian date formats, and symbols without overrides.
 */
public class DefaultCrystalLocale implements ICrystalLocale
{
    public String getNumberPattern(Locale locale)
    {
        return ((DecimalFormat)NumberFormat.getNumberInstance(locale)).toPattern();
    }

    public String getCurrencyPattern(Locale locale)
    {
        return ((DecimalFormat)NumberFormat.getCurrencyInstance(locale)).toPattern();
    }

    public CrystalDecimalFormatSymbols getDecimalFormatSymbols(Locale locale)
    {
        return new CrystalDecimalFormatSymbols();
    }

    public String getShortDatePattern(Locale locale)
    {
        return ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
    }

    public String getLongDatePattern(Locale locale)
    {
        return ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG, locale)).toPattern();
    }

    public String getTimePattern(Locale locale)
    {
        return ((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)).toPattern();
    }

    public CrystalDateFormatSymbols getDateFormatSymbols(Locale locale)
    {
        return new CrystalDateFormatSymbols();
    }

    public CrystalStringFormatSymbols getStringFormatSymbols(Locale locale)
    {
        return new CrystalStringFormatSymbols(locale);
    }
}
