/*
 * Tests single values of a report parameter. Each value is created through a
 * ReportParameterValueList built on an empty SDKPropertyBag with a type code and set from a
 * string. It is then read back either as engine values from getValues or as a locale-formatted
 * display string. Strings are parsed according to the type, and a string that does not fit the
 * type is rejected with ReportSDKIllegalArgumentException. TypedObjectFactory is also called
 * directly to pin down conversions for booleans, times and empty strings.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportParameterSingleValueTest
{
    /**
     * Type codes as these tests pass them to the value list and to TypedObjectFactory; code 4 is
     * used unnamed below, where the assertion expects it to produce a time of day.
     */
    private static final int NUMBER = 0, CURRENCY = 1, BOOLEAN = 2, DATE = 3, STRING = 6;

    private static Date date(int year, int month, int day)
    {
        // GregorianCalendar counts months from zero, so the one-based month is shifted down:
        // date(2004, 3, 15) builds month index 2, which is March, at local midnight.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /** The values a user gives a date parameter reach the report engine as dates, with their description and ancestors. */
    @Test
    void singleValuesOfAParameterAreHandedToTheEngineTyped()
    {
        ReportParameterValueList values = new ReportParameterValueList(new SDKPropertyBag(), DATE);
        IReportParameterSingleValue value = values.addSingleValue();
        // The string uses the Date(year, month, day) form with a one-based month, since the engine
        // value must equal date(2004, 3, 15).
        value.setValue("Date(2004, 3, 15)");
        value.setDescription("Ides");
        ((ReportParameterSingleValue) value).setAncestors(Arrays.asList("Date(2004,1,1)"));
        ((ReportParameterSingleValue) value).setDisplayValue("15 March");

        // getValues turns each stored string into a typed engine value, so the results below are
        // Date objects rather than the strings that were set.
        Values engineValues = values.getValues(DATE);

        ParameterFieldDiscreteValue engineValue = (ParameterFieldDiscreteValue) engineValues.getValue(0);
        assertEquals(date(2004, 3, 15), engineValue.getValue());
        assertEquals("Ides", engineValue.getDescription());
        assertEquals("15 March", engineValue.getDisplayValue());
        // The ancestor string is converted by the same parameter type as the value itself and
        // arrives as a Date too.
        assertEquals(date(2004, 1, 1), engineValue.getAncestors().get(0).getValue());
    }

    @Test
    void valuesAreCheckedAgainstTheParameterTypeAndConvertedByIt() throws Exception
    {
        ReportParameterValueList numbers = new ReportParameterValueList(new SDKPropertyBag(), NUMBER);
        IReportParameterSingleValue number = numbers.addSingleValue();
        // An unparsable string is rejected when it is set, not later when the values are read.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> number.setValue("12a"));
        IReportParameterSingleValue flag = new ReportParameterValueList(new SDKPropertyBag(), BOOLEAN).addSingleValue();
        assertThrows(ReportSDKIllegalArgumentException.class, () -> flag.setValue("yes"));
        IReportParameterSingleValue day = new ReportParameterValueList(new SDKPropertyBag(), DATE).addSingleValue();
        // An ISO-style date string is refused for the date type.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> day.setValue("2004-03-15"));

        // The value that refused "12a" still accepts a valid string afterwards, so a failed set
        // leaves it usable.
        number.setValue("12.5");
        assertEquals(Double.valueOf(12.5), ((ParameterFieldDiscreteValue) numbers.getValues(NUMBER).getValue(0)).getValue());
        assertEquals(Boolean.TRUE, TypedObjectFactory.createTypedObject("TRUE", BOOLEAN));
        // Type 4 turns Time(13,5,0) into 13:05:00 on 1 January 1970 in the local zone; month 0 is
        // January because calendar months count from zero.
        assertEquals(new GregorianCalendar(1970, 0, 1, 13, 5, 0).getTime(), TypedObjectFactory.createTypedObject("Time(13,5,0)", 4));
        // An empty string becomes null for a number but stays an empty string for the string type.
        assertNull(TypedObjectFactory.createTypedObject("", NUMBER));
        assertEquals("", TypedObjectFactory.createTypedObject("", STRING));
    }

    @Test
    void theDisplayStringFollowsTheTypeTheNullFlagAndTheDescription()
    {
        IReportParameterSingleValue amount = new ReportParameterValueList(new SDKPropertyBag(), CURRENCY).addSingleValue();
        amount.setValue("12.5");
        // The currency type formats with the locale's symbol and two decimals, so 12.5 becomes
        // $12.50 under Locale.US.
        assertEquals("$12.50", amount.makeDisplayString(Locale.US));
        amount.setDescription("fee");
        // A description is appended after " - ".
        assertEquals("$12.50 - fee", amount.makeDisplayString(Locale.US));
        amount.setShowDescriptionOnly(true);
        // With showDescriptionOnly set, the value is dropped and only the description remains.
        assertEquals("fee", amount.makeDisplayString(Locale.US));
        amount.setNull(true);
        // The null flag overrides both the value and the description flags and renders the literal
        // text null.
        assertEquals("null", amount.makeDisplayString(Locale.US));

        IReportParameterSingleValue flag = new ReportParameterValueList(new SDKPropertyBag(), BOOLEAN).addSingleValue();
        flag.setValue("true");
        // A boolean is displayed capitalised, whatever the case of the string that was set.
        assertEquals("True", flag.makeDisplayString(Locale.US));
        IReportParameterSingleValue number = new ReportParameterValueList(new SDKPropertyBag(), NUMBER).addSingleValue();
        number.setValue("1234.5");
        // Numbers get grouping and two decimals: 1234.5 is shown as 1,234.50 under Locale.US.
        assertEquals("1,234.50", number.makeDisplayString(Locale.US));
    }
}
