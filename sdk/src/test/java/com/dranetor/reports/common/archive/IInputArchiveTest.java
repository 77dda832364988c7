/*
 * Round-trips strings, flags, an enum, a double and a 16-bit number through an in-memory archive,
 * checking they read back in store order with nothing left over. Archive supplies only the 16-bit,
 * 32-bit and block operations. The other store and load calls come from the interfaces, so the
 * test covers how they are built on these.
 */
package com.dranetor.reports.common.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class IInputArchiveTest
{
    /** An archive in memory that only knows 16-bit and 32-bit numbers and blocks. */
    private static final class Archive implements IOutputArchive, IInputArchive
    {
        /**
         * 1024 bytes holds everything the test stores. Writes and reads share one position, so
         * flip must come between them.
         */
        final ByteBuffer buffer = ByteBuffer.allocate(1024);

        public void storeInt16u(int value)
        {
            // Only the low 16 bits of the value are written.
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
            // The mask undoes the sign extension of getShort, so 0xFFFF reads back as 65535
            // instead of -1.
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
    void textsFlagsAndNumbersComeBackInTheOrderStored() throws ArchiveException
    {
        Archive archive = new Archive();
        archive.storeString("Zürich \uD83D\uDE00");
        // Null and empty must be stored differently, since they come back as null and ""
        // respectively.
        archive.storeString(null);
        archive.storeString("");
        archive.storeBoolean(true);
        archive.storeBoolean(false);
        archive.storeEnum(3);
        archive.storeDouble(-2.5e-7);
        archive.storeInt16u(0xFFFF);
        // flip sets the limit to the number of bytes written and the position to 0, so reading
        // starts at the first value.
        archive.buffer.flip();

        assertEquals("Zürich \uD83D\uDE00", archive.loadString());
        assertNull(archive.loadString());
        assertEquals("", archive.loadString());
        assertTrue(archive.loadBoolean());
        assertFalse(archive.loadBoolean());
        assertEquals(3, archive.loadEnum());
        assertEquals(-2.5e-7, archive.loadDouble());
        assertEquals(0xFFFF, archive.loadInt16u());
        // No bytes remain, so each load consumed exactly what its store wrote.
        assertFalse(archive.buffer.hasRemaining());
    }
}
