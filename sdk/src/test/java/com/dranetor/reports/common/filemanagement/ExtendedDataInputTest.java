/*
 * Round-trips strings and an int through the ExtendedDataOutput and ExtendedDataInput methods,
 * layered on plain Java data streams. Each string is written as a length followed by its
 * characters. Null and empty strings are written differently enough that each reads back as
 * itself. A stream cut short inside a string ends in EOFException.
 */
package com.dranetor.reports.common.filemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ExtendedDataInputTest
{
    /**
     * Gives the ExtendedDataOutput methods a DataOutputStream to write through, so writeString and
     * writeInt land in the same byte array.
     */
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

    @Test
    void stringsTravelWithTheirLengthAndNullStaysNull() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Out out = new Out(bytes);
        out.writeString("Größe");
        out.writeString(null);
        out.writeString("");
        out.writeInt(42);
        // The expected size is 26 bytes: "Größe" takes a 4-byte length plus 2 bytes for each of
        // its 5 characters (14), null and "" take a 4-byte length each (8), and the int takes 4.
        assertEquals(4 + 2 * 5 + 4 + 4 + 4, bytes.size());

        In in = new In(bytes.toByteArray());
        assertEquals("Größe", in.readString());
        assertNull(in.readString());
        assertEquals("", in.readString());
        assertEquals(42, in.readInt());

        // Keeping 8 bytes leaves the 4-byte length and only 2 of the 5 characters, so readString
        // runs out of input partway through the string.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), 8);
        assertThrows(EOFException.class, () -> new In(cut).readString());
    }
}
