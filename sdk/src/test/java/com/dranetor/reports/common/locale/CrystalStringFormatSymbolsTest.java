/*
 * Checks that the multi-value separator is a comma for US English but a semicolon for German,
 * where the comma already marks the decimal part.
 */
package com.dranetor.reports.common.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class CrystalStringFormatSymbolsTest
{
    @Test
    void multipleValuesAreSeparatedSoThatDecimalsStayReadable()
    {
        assertEquals(", ", new CrystalStringFormatSymbols(Locale.US).getMultiValueSeparatorSymbol());
        assertEquals("; ", new CrystalStringFormatSymbols(Locale.GERMANY).getMultiValueSeparatorSymbol());
    }
}
