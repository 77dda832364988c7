package com.dranetor.reports.common.locale;

import com.ibm.icu.text.DecimalFormatSymbols;

import java.util.Locale;

/**
 * The decimal format symbols that numbers and currencies are formatted with.
 */
public class CrystalDecimalFormatSymbols
{
    /**
     * @return the locale's symbols for numbers (a new object each call)
     */
    public DecimalFormatSymbols getNumberDecimalFormatSymbols(Locale locale)
    {
        return new DecimalFormatSymbols(locale);
    }

    /**
     * @return the locale's symbols for currencies, the currency symbol of its country included (a
     *         new object each call)
     */
    public DecimalFormatSymbols getCurrencyDecimalFormatSymbols(Locale locale)
    {
        return new DecimalFormatSymbols(locale);
    }
}
