package com.dranetor.reports.common.locale;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * String format symbols of a locale: the separator put between the values of a multi-value
 * field. Where the locale writes its decimals with a comma, the values are separated with a
 * semicolon, so a list of numbers stays readable; elsewhere with a comma.
 */
public class CrystalStringFormatSymbols
{
    private String multiValueSeparatorSymbol;

    public CrystalStringFormatSymbols(Locale locale)
    {
        if (locale == null)
            locale = Locale.getDefault();
        char decimal = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
        multiValueSeparatorSymbol = (decimal == ',') ? "; " : ", ";
    }

    public String getMultiValueSeparatorSymbol()
    {
        return multiValueSeparatorSymbol;
    }
}
