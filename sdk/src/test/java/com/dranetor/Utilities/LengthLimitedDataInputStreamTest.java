/*
 * Exercises LengthLimitedDataInputStream as a window of a fixed byte count over a DataInputStream
 * whose bytes are 0, 1, 2 and so on, so each value read shows its offset. getCurByteN counts the
 * bytes taken. A read that would cross the limit throws EOFException before taking any byte, and
 * skips are clamped to the limit. seekToEnd consumes the rest of the window, so the underlying
 * stream resumes just past it. Seeking backwards throws an IOException, and seeking beyond the
 * limit throws EOFException.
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
 * The TSLV reader hands a bitmap or metafile value to its parser through a window of the value's
 * length, then seeks to the window's end to go on with the next record.
 */
class LengthLimitedDataInputStreamTest
{
  private static DataInputStream stream(int n)
  {
    byte[] bytes = new byte[n];
    for (int i = 0; i < n; i++)
    {
      // Each byte equals its offset, so a big-endian read at offset k shows k, k+1 and so on in
      // its value.
      bytes[i] = (byte)i;
    }
    return new DataInputStream(new ByteArrayInputStream(bytes));
  }

  @Test
  void valueWindowIsReadThenSkippedToItsEnd() throws IOException
  {
    DataInputStream in = stream(16);
    LengthLimitedDataInputStream value = new LengthLimitedDataInputStream(in, 10);
    // readInt is big-endian over bytes 0 to 3, which gives 0x00010203 and moves the count to 4.
    assertEquals(0x00010203, value.readInt());
    assertEquals(0x0405, value.readUnsignedShort());
    value.seekToEnd();
    // The count is the window length of 10, not the 6 bytes read before the seek.
    assertEquals(10, value.getCurByteN());
    // the next record starts right after the window
    assertEquals(10, in.readUnsignedByte());
  }

  @Test
  void readsPastTheLimitAreRefusedWithoutConsuming() throws IOException
  {
    DataInputStream in = stream(16);
    LengthLimitedDataInputStream value = new LengthLimitedDataInputStream(in, 10);
    value.skipBytes(8);
    // Only 2 of the 10 bytes remain, so a 4-byte read fails, and the count staying at 8 shows that
    // no byte was taken.
    assertThrows(EOFException.class, value::readInt);
    assertEquals(8, value.getCurByteN());
    // The two remaining bytes, 8 and 9, still read as 0x0809 after the failed read.
    assertEquals(0x0809, value.readShort());
    assertThrows(EOFException.class, value::readByte);
    assertThrows(EOFException.class, () -> value.skipBytes(1));
    assertThrows(IOException.class, () -> value.seek(4));
  }

  @Test
  void skipsAreClampedToTheLimit() throws IOException
  {
    LengthLimitedDataInputStream value = new LengthLimitedDataInputStream(stream(16), 10);
    value.readByte();
    // After one byte, 9 remain, so a request for 20 returns 9 and stops at the limit.
    assertEquals(9, value.skipBytes(20));
    assertEquals(10, value.getCurByteN());
    LengthLimitedDataInputStream other = new LengthLimitedDataInputStream(stream(16), 10);
    // A seek beyond the limit throws, but the count of 10 afterwards shows that it still advanced
    // to the limit.
    assertThrows(EOFException.class, () -> other.seek(12));
    assertEquals(10, other.getCurByteN());
  }

  @Test
  void seekPastTheEndOfAShorterInputEndsWithEOF()
  {
    LengthLimitedDataInputStream value = new LengthLimitedDataInputStream(stream(4), 10);
    // Only 4 of the 10 window bytes exist, so seekToEnd has to hit end of input and throw instead
    // of looping. The preemptive timeout turns a hang into a failure.
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(EOFException.class, value::seekToEnd));
  }
}
