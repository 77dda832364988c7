/*
 * Checks SizeCalculator's byte estimates for classes, strings and arrays against figures worked
 * out by hand; a null string or array counts as 0.
 */
package com.dranetor.celib.size;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SizeCalculatorTest
{
    static class Empty
    {
    }

    static class Fields
    {
        static long ignored;
        long a;
        int b;
        Object c;
    }

    static class MoreFields extends Fields
    {
        /**
         * One byte more gives 29, which still rounds up to the same 32 as Fields.
         */
        byte d;
    }

    @Test
    void classSizeCountsHeaderAndInstanceFieldsOfTheHierarchyRoundedTo8()
    {
        // With no fields, the 12-byte header alone rounds up to 16.
        assertEquals(16, SizeCalculator.classSize(Empty.class));
        // 12 + 8 + 4 + 4 = 28, the static field left out
        assertEquals(32, SizeCalculator.classSize(Fields.class));
        // the inherited fields count too: 28 + 1 = 29
        assertEquals(32, SizeCalculator.classSize(MoreFields.class));
    }

    @Test
    void stringAndArraySizesGrowWithTheirContentAndNullIsNothing()
    {
        assertEquals(0, SizeCalculator.stringSize(null));
        assertEquals(0, SizeCalculator.arraySize(null));
        long empty = SizeCalculator.stringSize("");
        // Four characters add exactly 8 to the size of the empty string.
        assertEquals(empty + 8, SizeCalculator.stringSize("abcd"));

        // header and 2 references, then each element
        assertEquals(24, SizeCalculator.arraySize(new Object[2]));
        // 24 for the two-slot array, 16 for the Empty instance and the string's own size, so the
        // objects the elements refer to are counted too.
        assertEquals(24 + 16 + SizeCalculator.stringSize("x"),
                SizeCalculator.arraySize(new Object[] { new Empty(), "x" }));
    }
}
