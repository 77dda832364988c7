/*
 * Round-trips an array of number condition ranges through an in-memory archive and checks the
 * range condition codes. The Archive class serves as both the output and the input archive. One
 * buffer is written, flipped, then read, so the flip between the two steps is required.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.value.ConditionRangeValue.RangeCondition;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConditionRangeValueTest
{
    /** An archive in memory: 16-bit and 32-bit numbers big-endian, blocks as they are. */
    private static final class Archive implements IOutputArchive, IInputArchive
    {
        /**
         * A fixed 4096-byte buffer; writing more than that throws BufferOverflowException.
         */
        private final ByteBuffer buffer = ByteBuffer.allocate(4096);

        public void storeInt16u(int value)
        {
            buffer.putShort((short)value);
        }

        public void storeInt32(int value)
        {
            buffer.putInt(value);
        }

        public void storeBlock(byte[] block)
        {
            buffer.put(block);
        }

        public int loadInt16u()
        {
            // The mask undoes sign extension, so a stored 0xFFFF comes back as 65535 rather than
            // -1.
            return buffer.getShort() & 0xFFFF;
        }

        public int loadInt32()
        {
            return buffer.getInt();
        }

        public byte[] loadBlock(int size)
        {
            byte[] block = new byte[size];
            buffer.get(block);
            return block;
        }
    }

    @Test
    void conditionRangesOfAnArrayTravelThroughAnArchive() throws ArchiveException
    {
        // The range runs from 1 to 5, including the start but not the end, under the Between
        // condition.
        ConditionRangeValue between = ConditionRangeValue.fromRangeValueAndRangeCondition(
            RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), NumberValue.fromDouble(5), true, false),
            RangeCondition.Between);
        // A single value gets the Equal condition, as the check on the second loaded element
        // shows.
        ConditionRangeValue equal = ConditionRangeValue.fromSingleValue(NumberValue.fromDouble(7));
        // Building the array from numberConditionRange elements gives it the
        // numberConditionRangeArray type.
        ArrayValue array = ArrayValue.fromValues(ValueType.numberConditionRange, Arrays.<FormulaValue>asList(between, equal));
        assertSame(ValueType.numberConditionRangeArray, array.getValueType());

        Archive archive = new Archive();
        array.storeToArchive(array.getValueType(), archive);
        // flip sets the limit to the bytes written and moves the position back to 0; without it
        // the loads would start reading past the stored data.
        archive.buffer.flip();
        // Loading is told the array type, matching the type the array was stored under.
        ArrayValue back = (ArrayValue)FormulaValue.LoadFromArchive(ValueType.numberConditionRangeArray, archive);

        assertEquals(array, back);
        ConditionRangeValue first = (ConditionRangeValue)back.getValues().get(0);
        assertSame(RangeCondition.Between, first.getRangeCondition());
        // The loaded range keeps its ends and both inclusion flags, not just its condition.
        assertEquals(RangeValue.fromStartAndEndValues(NumberValue.fromDouble(1), NumberValue.fromDouble(5), true, false), first.getRangeValue());
        assertSame(RangeCondition.Equal, ((ConditionRangeValue)back.getValues().get(1)).getRangeCondition());
    }

    @Test
    void onlyTheElevenConditionCodesAreKnown()
    {
        // Codes 0 to 10 are the eleven known conditions; 10 is IsNotNull, and 11 or -1 is refused.
        assertSame(RangeCondition.IsNotNull, RangeCondition.fromInt(10));
        assertThrows(IllegalArgumentException.class, () -> RangeCondition.fromInt(11));
        assertThrows(IllegalArgumentException.class, () -> RangeCondition.fromInt(-1));
    }
}
