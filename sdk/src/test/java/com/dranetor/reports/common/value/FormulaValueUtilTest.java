/*
 * Tests FormulaValueUtil conversions between Java objects, strings and formula values, plus
 * hierarchical values and string comparison. A Date becomes a dateTime value and comes back as
 * either a date-time or a date. The string parsers accept only their own exact forms. StringValue
 * equality and ordering can be made case-insensitive.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class FormulaValueUtilTest
{
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    void parameterValueBecomesAFormulaValueAndBack()
    {
        Date instant = new Date(1078497000000L); // 2004-03-05 14:30:00 UTC
        TimeZone saved = TimeZone.getDefault();
        // The default zone is pinned to UTC while the Date is converted, so the expected text and
        // instants don't depend on the machine; finally restores it.
        TimeZone.setDefault(UTC);
        try
        {
            FormulaValue dateTime = FormulaValueUtil.getFormulaValueFromJavaObject(ValueType.dateTime, instant);
            assertEquals("2004-03-05T14:30", dateTime.toString());
            assertEquals(instant, FormulaValueUtil.getJavaObjectFromFormulaValue(dateTime, ValueType.dateTime, UTC));
            // Asked for a date, the time is dropped: 1078497000000 minus 14.5 hours (52200000 ms)
            // is 1078444800000, midnight UTC of the same day.
            assertEquals(new Date(1078444800000L),
                         FormulaValueUtil.getJavaObjectFromFormulaValue(dateTime, ValueType.date, UTC));
        }
        finally
        {
            TimeZone.setDefault(saved);
        }
        // An int32s value built from 42 comes back as a Double when the number type is requested.
        assertEquals(Double.valueOf(42),
                     FormulaValueUtil.getJavaObjectFromFormulaValue(
                         FormulaValueUtil.getFormulaValueFromJavaObject(ValueType.int32s, Integer.valueOf(42)), ValueType.number, null));
        assertNull(FormulaValueUtil.getFormulaValueFromJavaObject(ValueType.string, null));
        // A member value built from "EU" and "Europe" comes back as "EU" when converted to a
        // member.
        assertEquals("EU", FormulaValueUtil.getJavaObjectFromFormulaValue(
            FormulaValueUtil.getFormulaValueFromJavaObject(ValueType.member, "EU", "Europe", null), ValueType.member, null));
    }

    @Test
    void valueWithAncestorsIsHierarchicalAndItsFlatValueIsNot()
    {
        FormulaValue country = StringValue.fromString("EU");
        // Giving a string a list of ancestors makes it a hierarchical value.
        FormulaValue city = StringValue.fromString("Paris", Arrays.asList(country));
        assertTrue(city instanceof FormulaValue.IHierarchical);
        FormulaValue flat = ((FormulaValue.IHierarchical)city).getFlatValue();
        assertFalse(flat instanceof FormulaValue.IHierarchical);
        assertEquals(StringValue.fromString("Paris"), flat);
        assertEquals(Arrays.asList(country), ((FormulaValue.IHierarchical)city).getAncestors());
        assertFalse(NumberValue.fromDouble(1, null) instanceof FormulaValue.IHierarchical);
        // The flat value equals a plain "Paris" but not the hierarchical value it came from, so
        // equality also weighs the ancestors.
        assertFalse(flat.equals(city));
    }

    @Test
    void stringFormsAreParsedStrictly()
    {
        assertEquals(1234.5, FormulaValueUtil.getNumberValue("1234.5", null).getDouble());
        assertTrue(FormulaValueUtil.getBooleanValue("TRUE", null).getBoolean());
        assertEquals("10:15", FormulaValueUtil.getTimeValue("Time(10,15,00)", null).toString());
        // Number parsing refuses grouping commas.
        assertThrows(IllegalArgumentException.class, () -> FormulaValueUtil.getNumberValue("1,234.5", null));
        assertThrows(IllegalArgumentException.class, () -> FormulaValueUtil.getBooleanValue("yes", null));
        // Date(2003,02,29) is refused because 2003 is not a leap year.
        assertThrows(IllegalArgumentException.class, () -> FormulaValueUtil.getDateValue("Date(2003,02,29)", null));
        // 2004-02-29 exists, but this form is refused; only the Date(...) form is parsed.
        assertThrows(IllegalArgumentException.class, () -> FormulaValueUtil.getDateValue("2004-02-29", null));
    }

    @Test
    void stringsCompareWithOrWithoutCase()
    {
        StringValue a = StringValue.fromString("abc");
        StringValue b = StringValue.fromString("ABC");
        assertFalse(a.equals(b));
        assertTrue(a.equals(b, true));
        assertEquals(a.hashCode(true), b.hashCode(true));
        assertEquals(0, a.compareTo(b, String.CASE_INSENSITIVE_ORDER));
        // With a null comparator the order is by character code, and 'a' (97) sorts after 'A'
        // (65).
        assertTrue(a.compareTo(b, null) > 0);
    }
}
