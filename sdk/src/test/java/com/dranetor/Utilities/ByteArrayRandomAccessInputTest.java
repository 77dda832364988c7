/*
 * Checks the two little-endian readers. ByteArrayRandomAccessInput reads from a byte array and
 * seeks both ways, while LittleEndianDataInput reads from a stream and only seeks forward. Both
 * read the same 20-byte RECORD of fixed-width fields and report their position through
 * getCurByteN.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Metafile records and device-independent bitmaps read their little-endian fields from a byte
 * array, seeking forwards and back to the offsets the headers give.
 */
class ByteArrayRandomAccessInputTest
{
  /**
   * Each field is stored low byte first at the offset given in its comment, and the array ends at
   * 20 bytes.
   */
  private static final byte[] RECORD = {
    0x34, 0x12,                                     // 0: unsigned short 0x1234
    (byte)0xFF, (byte)0xFF,                         // 2: short -1
    0x00, 0x00, (byte)0xFF, (byte)0xFF,             // 4: int -65536
    (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, // 8: unsigned int 4294967295
    0x01, 0, 0, 0, 0, 0, 0, (byte)0x80,             // 12: long 0x8000000000000001
  };

  @Test
  void readsRecordFieldsAndSeeksBothWays() throws IOException
  {
    ByteArrayRandomAccessInput in = new ByteArrayRandomAccessInput(RECORD);
    in.seek(8);
    // The unsigned read returns a long, so four all-ones bytes give 4294967295 instead of -1.
    assertEquals(4294967295L, in.readUnsignedIntLE());
    assertEquals(0x8000000000000001L, in.readLongLE());
    // The long ends the record, so the position is 20.
    assertEquals(20, in.getCurByteN());

    in.seek(2);
    assertEquals(-1, in.readShortLE());
    assertEquals(-65536, in.readIntLE());
    in.seek(0);
    // The plain unsigned-short read is little-endian too, so 0x34, 0x12 gives 0x1234.
    assertEquals(0x1234, in.readUnsignedShort());
    assertEquals(2, in.getCurByteN());
    // A negative offset throws.
    assertThrows(IOException.class, () -> in.seek(-1));
  }

  @Test
  void streamInputOnlySeeksForwardAndCountsWhatItReads() throws IOException
  {
    LittleEndianDataInput in = new LittleEndianDataInput(new DataInputStream(new ByteArrayInputStream(RECORD)));
    // The stream moves forward from 0 to 4.
    in.seek(4);
    assertEquals(-65536, in.readInt());
    byte[] four = new byte[4];
    in.readFully(four);
    // Three 4-byte steps from 0 put the position at 12.
    assertEquals(12, in.getCurByteN());
    assertEquals(Float.intBitsToFloat(1), new LittleEndianDataInput(
      new DataInputStream(new ByteArrayInputStream(new byte[] {1, 0, 0, 0}))).readFloat());
    // Position 12 is already past 3, so moving back throws.
    assertThrows(IOException.class, () -> in.seek(3));
    in.seek(19);
    assertEquals((byte)0x80, in.readByte());
    // At 20 the stream is exhausted, and the failed read leaves the count at 20.
    assertThrows(EOFException.class, in::readRawUnsignedByte);
    assertEquals(20, in.getCurByteN());
  }

  @Test
  void seekPastTheEndOfTheArrayEndsWithEOF()
  {
    ByteArrayRandomAccessInput in = new ByteArrayRandomAccessInput(RECORD);
    // Seeking beyond the 20 bytes throws EOFException, and the timeout makes a seek that never
    // returns fail instead of hang.
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(EOFException.class, () -> in.seek(30)));
  }
}
