/*
 * Stores each kind of formula value to a stream and loads it back, checking equality and, in
 * roundTrip, that the predicted encoded size matches the bytes written. Also covers a string
 * condition range with an open end, and how ranges compare. Each value is stored and loaded under
 * its own value type.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class RangeValueTest
{
    private static final class Out extends DataOutputStream implements ExtendedDataOutput
    {
        Out(ByteArrayOutputStream bytes)
        {
            super(bytes);
        }
    }

    private static final class In extends DataInputStream implements ExtendedDataInput
    {
        In(byte[] bytes)
        {
            super(new ByteArrayInputStream(bytes));
        }
    }

    /**
     * Stores the value under its own type, checks that getEncodedSize predicted the exact byte
     * count, and loads it back under that same type.
     */
    private static FormulaValue roundTrip(FormulaValue value) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.store(value.getValueType(), new Out(bytes));
        assertEquals(value.getEncodedSize(value.getValueType()), bytes.size());
        return FormulaValue.Load(value.getValueType(), new In(bytes.toByteArray()));
    }

    @Test
    void conditionRangeOfStringsTravelsThroughAStream() throws IOException
    {
        // The range starts at "Austria", which is included, and has no end, so it is open upward.
        RangeValue range = RangeValue.fromStartAndEndValues(StringValue.fromString("Austria"), null, true, false);
        ConditionRangeValue value = ConditionRangeValue.fromRangeValueAndRangeCondition(
            range, ConditionRangeValue.RangeCondition.GreaterEqual);
        // A string start makes the condition range a stringConditionRange.
        assertSame(ValueType.stringConditionRange, value.getValueType());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.store(value.getValueType(), new Out(bytes));
        ConditionRangeValue back = ConditionRangeValue.Load(value.getValueType(), new In(bytes.toByteArray()));

        assertEquals(value, back);
        assertSame(ConditionRangeValue.RangeCondition.GreaterEqual, back.getRangeCondition());
        assertEquals("Austria", ((StringValue)back.getRangeValue().getStartValue()).getString());
        // A missing end comes back as null, with its inclusion flag still false.
        assertNull(back.getRangeValue().getEndValue());
        assertFalse(back.getRangeValue().getIncludeEnd());
    }

    @Test
    void everyKindOfValueComesBackAsStored() throws IOException
    {
        // One value of each kind: number, currency, boolean, date, time, date-time, string,
        // single-value range and member.
        FormulaValue[] values = {
            NumberValue.fromDouble(-12.5),
            CurrencyValue.fromDouble(99.99),
            BooleanValue.TRUE,
            FormulaValueUtil.getDateValue("Date(2004,02,29)", null),
            FormulaValueUtil.getTimeValue("Time(23,59,58)", null),
            FormulaValueUtil.getDateTimeValue("DateTime(1899,12,30,06,07,08)", null),
            StringValue.fromString("Zürich"),
            RangeValue.fromSingleValue(NumberValue.fromDouble(3)),
            MemberValue.fromMemberValues(StringValue.fromString("[Geo].[EU]"), null, BooleanValue.FALSE, NumberValue.zero),
        };
        for (FormulaValue value : values)
            assertEquals(value, roundTrip(value), value.toString());
    }

    @Test
    void rangesCompareByEndsAndInclusion()
    {
        RangeValue a = RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), NumberValue.fromDouble(5), true, false);
        assertEquals(a, RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), NumberValue.fromDouble(5), true, false));
        // Including the end makes an otherwise equal range unequal.
        assertFalse(a.equals(RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), NumberValue.fromDouble(5), true, true)));
        // A missing end also makes the range unequal.
        assertFalse(a.equals(RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), null, true, false)));
        assertSame(ValueType.numberRange, a.getValueType());
        // With neither end given there is no value to take a type from, so the range is
        // unknownRange.
        assertSame(ValueType.unknownRange, RangeValue.fromStartAndEndValues(null, null, false, false).getValueType());
    }
}
