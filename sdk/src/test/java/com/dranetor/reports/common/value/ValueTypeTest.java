/*
 * Checks how ValueType combines a base type with range, condition-range and array shapes, how
 * names and codes lead back to types, and how types map onto FormulaValueType. Integer widths fold
 * into number and memo into string, while the shape is kept through the mapping.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValueTypeTest
{
    @Test
    void shapeFlagsComeAndGoAroundTheBaseType()
    {
        // The base type strips both the range and the array shape.
        assertSame(ValueType.number, ValueType.numberRangeArray.getBaseValueType());
        assertSame(ValueType.stringRange, ValueType.string.getRangeValueType());
        // Removing the range shape keeps the array shape.
        assertSame(ValueType.numberArray, ValueType.numberRangeArray.getNonRangeValueType());
        assertSame(ValueType.dateConditionRangeArray, ValueType.dateConditionRange.getConditionRangeArrayValueType());
        assertTrue(ValueType.timeRangeArray.isRangeArray());
        // A condition-range array is not counted as a range array, even though it is a range array
        // of conditions.
        assertFalse(ValueType.timeConditionRangeArray.isRangeArray());
        assertTrue(ValueType.timeConditionRangeArray.isConditionRangeArray());
        assertTrue(ValueType.unknown.isScalar());
        // Picture is kept apart from blob here, though it stores bytes too.
        assertFalse(ValueType.picture.isBlob());
        assertTrue(ValueType.currency.isNumeric());
        // Currency counts as numeric but not as number.
        assertFalse(ValueType.currency.isNumber());
        assertSame(ValueType.blob, ValueType.fromInt(20));
    }

    @Test
    void namesAndCodesLeadBackToTheSameType()
    {
        for (ValueType type : new ValueType[] { ValueType.int64u, ValueType.dateTime, ValueType.memo, ValueType.groupInstanceRangeArray, ValueType.memberRange })
        {
            // Each type's name and code lead back to the same constant.
            assertSame(type, ValueType.fromString(type.toString()));
            assertSame(type, ValueType.fromInt(type.value()));
        }
        // The uppercase name "BOOLEAN" also finds bool, and an unknown name gives unknown rather
        // than an exception.
        assertSame(ValueType.bool, ValueType.fromString("BOOLEAN"));
        assertSame(ValueType.unknown, ValueType.fromString("nothing"));
    }

    @Test
    void formulaTypesFoldNumbersAndMemosAndKeepTheShape()
    {
        assertSame(FormulaValueType.number, ValueType.int32u.convertToFormulaValueType());
        assertSame(FormulaValueType.string, ValueType.memo.convertToFormulaValueType());
        assertSame(FormulaValueType.numberArray, ValueType.number.getArrayValueType().convertToFormulaValueType());
        assertSame(FormulaValueType.dateConditionRange, ValueType.dateConditionRange.convertToFormulaValueType());
        // Pointer has no formula counterpart, so the mapping throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ValueType.pointer.convertToFormulaValueType());

        assertSame(FormulaValueType.number, FormulaValueType.getMostAppropriateFormulaValueType(ValueType.int16s));
        // sameAsInput falls back to string.
        assertSame(FormulaValueType.string, FormulaValueType.getMostAppropriateFormulaValueType(ValueType.sameAsInput));
        assertSame(FormulaValueType.currencyRangeArray, FormulaValueType.currencyRange.getArrayFormulaValueType());
        assertSame(FormulaValueType.string, FormulaValueType.stringConditionRange.getNonConditionRangeFormulaValueType());
        assertSame(ValueType.timeArray, FormulaValueType.timeArray.toValueType());
    }
}
