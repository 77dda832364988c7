/*
 * Tests BinaryValue: the stream form and its predicted size, copying on read, bad stored lengths,
 * the empty and sliced forms, and ordering. Load reads from a plain DataInputStream, while store
 * needs ExtendedDataOutput.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class BinaryValueTest
{
    private static final class Out extends DataOutputStream implements ExtendedDataOutput
    {
        Out(ByteArrayOutputStream bytes)
        {
            super(bytes);
        }
    }

    /**
     * A plain DataInputStream is enough for Load, so no extended reader is built here.
     */
    private static DataInputStream in(byte[] bytes)
    {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    void bytesTravelThroughAStreamAndComeBackImmutable() throws IOException
    {
        // 20000 bytes filled with (byte)i repeat the pattern 0..127, -128..-1 every 256 bytes, so
        // any misplaced chunk shows in the comparison.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)i;
        BinaryValue value = BinaryValue.fromByteArray(data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.store(ValueType.blob, new Out(bytes));
        // getEncodedSize must predict exactly how many bytes store writes.
        assertEquals(value.getEncodedSize(ValueType.blob), bytes.size());

        BinaryValue back = BinaryValue.Load(in(bytes.toByteArray()));
        assertArrayEquals(data, back.getAllBytes());
        assertEquals(0, back.compareTo(value));
        // getAllBytes hands out a copy, so writing into it leaves the loaded value's first byte at
        // 0.
        back.getAllBytes()[0] = 99;
        assertEquals(0, back.getByteAt(0));
        // fromByteArray, by contrast, keeps the caller's array: a later write to data shows
        // through getByteAt.
        data[1] = 99;
        assertEquals(99, value.getByteAt(1));
    }

    @Test
    void badLengthsAndEmptyArraysAreHandled()
    {
        // These four bytes read as the big-endian int -2, a negative length, which Load rejects
        // with IOException.
        byte[] negative = { (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFE };
        assertThrows(IOException.class, () -> BinaryValue.Load(in(negative)));
        // A stored length of 9 with only 2 bytes behind it ends in EOFException.
        assertThrows(EOFException.class, () -> BinaryValue.Load(in(new byte[] { 0, 0, 0, 9, 1, 2 })));
        assertNull(BinaryValue.fromByteArray(null));
        // An empty array always gives the shared empty value, while a null array gives null.
        assertSame(BinaryValue.empty, BinaryValue.fromByteArray(new byte[0]));
        // Offset 2 and length 2 over {1,2,3,4,5} take {3,4}.
        assertArrayEquals(new byte[] { 3, 4 }, BinaryValue.makeSimpleImmutableBinaryValue(new byte[] { 1, 2, 3, 4, 5 }, 2, 2).getAllBytes());
    }

    @Test
    void shorterValuesOrderFirstThenByBytes()
    {
        BinaryValue shortHigh = BinaryValue.fromByteArray(new byte[] { 100 });
        BinaryValue longLow = BinaryValue.fromByteArray(new byte[] { 1, 1 });
        BinaryValue longHigher = BinaryValue.fromByteArray(new byte[] { 1, 2 });
        // Length is compared first: the one-byte {100} orders before {1,1} even though its byte is
        // larger.
        assertTrue(shortHigh.compareTo(longLow) < 0);
        // Values of equal length compare byte by byte: {1,1} differs from {1,2} at index 1 and
        // orders first.
        assertTrue(longLow.compareTo(longHigher) < 0);
        assertTrue(longHigher.compareTo(longLow) > 0);
        // getByteSequence takes a start and an exclusive end: (1,2) gives {2}, and an end of 3 on
        // two bytes throws.
        assertArrayEquals(new byte[] { 2 }, longHigher.getByteSequence(1, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> longHigher.getByteSequence(1, 3));
    }
}
