/*
 * Represents a blob-typed value as a byte array, handed out only through static factories that
 * pick one of two private implementations. The mutable variant keeps the caller's array and hands
 * it back as is. The immutable variant clones it on the way in and on every getAllBytes. Each
 * factory maps null to null and an empty array to one shared empty instance. Lengths decide
 * ordering before byte contents do. store writes a length-prefixed block, and Load reads that
 * block back into an immutable value.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.util.Comparator;

/**
 * This class is intended as a supertype for binary values.
 */
public abstract class BinaryValue extends CrystalValue implements Comparable
{

  /**
   * Holds the bytes and implements the storage, access, hash and text methods. The constructor's
   * makeCopy flag decides whether the array is shared with the caller.
   */
  private abstract static class SimpleBinaryValue extends BinaryValue
  {
    final byte[] byteArray;

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
      assert type == getValueType();
      // Writes a 4-byte length and then the bytes, which is why getEncodedSize adds 4 to the
      // length.
      out.writeInt(byteArray.length);
      out.write(byteArray);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
      assert type == getValueType();
      ar.storeInt32(byteArray.length);
      ar.storeBlock(byteArray);
    }
    
      
    /**
     * The archive size is reported as the same 4 + length that getEncodedSize computes.
     */
    public int getEncodedSizeForArchive(ValueType type)
    {
      return getEncodedSize(type);
    }

    public int getEncodedSize(ValueType type)
    {
      assert type == getValueType();
      return 4 + byteArray.length;
    }

    private SimpleBinaryValue(byte[] byteArray, boolean makeCopy)
    {
      this.byteArray = makeCopy ? byteArray.clone() : byteArray;
    }

    /**
     * Copies only len bytes starting at offset, so later changes to the source array do not reach
     * this value. System.arraycopy throws IndexOutOfBoundsException if the range lies outside the
     * source.
     */
    private SimpleBinaryValue(byte[] byteArray, int offset, int len)
    {
      this.byteArray = new byte[len];
      System.arraycopy(byteArray, offset, this.byteArray, 0, len);
    }

    public int getLength()
    {
      return this.byteArray.length;
    }

    public byte[] getAllBytes(boolean makeCopy)
    {
      return makeCopy ? byteArray.clone() : byteArray;
    }

    /**
     * endIndex is exclusive. For example, begin 1 and end 3 return the bytes at indexes 1 and 2,
     * and equal indexes return an empty array.
     */
    public byte[] getByteSequence(int beginIndex, int endIndex)
    {
      if (beginIndex < 0) {
        throw new IndexOutOfBoundsException("beginIndex is less than zero");
      }
      if (endIndex > byteArray.length) {
        throw new IndexOutOfBoundsException("endIndex is greater than the length.");
      }
      if (beginIndex > endIndex) {
        throw new IndexOutOfBoundsException("beginIndex is greater than endIndex");
      }
      int length = endIndex - beginIndex;
      byte[] byteSequence = new byte[length];
      for (int i = 0; i < length; i++)
      {
        byteSequence[i] = this.byteArray[beginIndex+i];
      }
      return byteSequence;
    }

    public byte getByteAt(int index)
    {
      return byteArray[index];
    }

    public void getBytes( int srcOffset, byte[] destBuffer, int destOffset, int count)
    {
      System.arraycopy( byteArray, srcOffset, destBuffer, destOffset, count );
    }

    public int hashCode(boolean caseInsensitive)
    {
      int result = 17;
      for (int i = 0; i < getLength(); i++)
      {
        // Bytes are signed. For example, {1, 2} gives 37*17+1 = 630, then 37*630+2 = 23312.
        result = 37 * result + getByteAt(i);
      }
      return result;
    }

    public String toString()
    {
      int length = getLength();
      StringBuilder string = new StringBuilder(length * 3 + 4);
      string.append("b(");
      for (int i = 0; i < length; i++)
      {
        // Each byte is written as its signed int value in parentheses. For example, {1, -1}
        // becomes "b((1)(-1))".
        string.append('(').append((int) getByteAt(i)).append(')');
      }
      string.append(')');
      return string.toString();
    }
  }

  /**
   * Shares the caller's array, so outside writes to that array change this value and its hash.
   */
  private static class SimpleMutableBinaryValue extends SimpleBinaryValue
  {
    private static final SimpleMutableBinaryValue EMPTY_VALUE = new SimpleMutableBinaryValue(new byte[0]);

    private SimpleMutableBinaryValue(byte[] byteArray)
    {
      super(byteArray, false);
    }

    public byte[] getAllBytes()
    {
      return getAllBytes(false);
    }
  }

  /**
   * Copies the array on construction and again on every getAllBytes, so callers cannot reach the
   * stored bytes.
   */
  private static class SimpleImmutableBinaryValue extends SimpleBinaryValue
  {
    private static final SimpleImmutableBinaryValue EMPTY_VALUE = new SimpleImmutableBinaryValue(new byte[0]);

    private SimpleImmutableBinaryValue(byte[] byteArray)
    {
      super(byteArray, true);
    }

    private SimpleImmutableBinaryValue(byte[] byteArray, int offset, int len)
    {
      super(byteArray, offset, len);
    }

    public byte[] getAllBytes()
    {
      return getAllBytes(true);
    }
  }

  /**
   * Resolves to the shared mutable empty instance, because fromByteArray routes empty arrays
   * there.
   */
  public static final BinaryValue empty = fromByteArray(new byte[0]);


  public static BinaryValue fromByteArray(byte[] byteArray)
  {
    return BinaryValue.makeSimpleMutableBinaryValue(byteArray);
  }

  /**
   * Creates a Simple Mutable BinaryValue. ONLY USE THIS WHEN ABSOLUTELY
   * NECESSARY BECAUSE THIS USES THE SAME BACK ARRAY.
   */
  public static BinaryValue makeSimpleMutableBinaryValue(byte[] byteArray)
  {
    // Null input gives null, and every empty input returns the same singleton, so identity checks
    // on empty values hold.
    if (byteArray == null)
    {
      return null;
    }
    if (byteArray.length == 0)
    {
      return SimpleMutableBinaryValue.EMPTY_VALUE;
    }
    return new SimpleMutableBinaryValue( byteArray );
  }

  public static BinaryValue makeSimpleImmutableBinaryValue(byte[] byteArray)
  {
    if (byteArray == null)
    {
      return null;
    }
    if (byteArray.length == 0)
    {
      return SimpleImmutableBinaryValue.EMPTY_VALUE;
    }
    return new SimpleImmutableBinaryValue( byteArray );
  }

  public static BinaryValue makeSimpleImmutableBinaryValue(byte[] byteArray, int offset, int len)
  {
    if (byteArray == null)
    {
      return null;
    }
    // A zero length returns the shared empty value without looking at offset.
    if (byteArray.length == 0 || len == 0)
    {
      return SimpleImmutableBinaryValue.EMPTY_VALUE;
    }
    return new SimpleImmutableBinaryValue( byteArray, offset, len );
  }

  public abstract int  getLength();

  /**
   * Gets the bytes of the internal array.  This method is dangerous
   * because the actual bytes are returned, so modifcations will
   * effect all usages of this byte sequence.
   */
  public abstract byte[] getAllBytes();

  public abstract void   getBytes( int srcOffset, byte[] destBuffer, int destOfset, int count );

  public abstract byte[] getByteSequence(int beginIndex, int endIndex);

  public abstract byte   getByteAt(int index);

  public final ValueType getValueType()
  {
    return ValueType.blob;
  }

  public boolean equals(Object obj, boolean caseInsensitive)
  {
    // Requires the same runtime class. A mutable and an immutable value holding the same bytes are
    // unequal, even though compareTo reports 0 for them.
    if (obj == null || obj.getClass() != getClass())
    {
      return false;
    }
    return compareTo(obj) == 0;
  }

  public int  compareTo(Object obj)
  {
    if (obj == this)
    {
      return 0;
    }
    // The length decides first. Only values of equal length are compared byte by byte, and the
    // first differing byte decides. The cast throws ClassCastException for a non-binary argument.
    int comparison = compare(getLength(), ((BinaryValue)obj).getLength());
    if (comparison != 0)
    {
      return comparison;
    }
    for (int i = 0; i < getLength(); i++)
    {
      comparison = compare(getByteAt(i), ((BinaryValue)obj).getByteAt(i));
      if (comparison != 0)
      {
        return comparison;
      }
    }
    return 0;
  }

  public int compareTo( Object obj, Comparator stringComparator)
  {
    return compareTo(obj);
  }

  /**
   * The counterpart of store: reads the int length and then that many bytes into an immutable
   * value.
   */
  public static BinaryValue Load( DataInput in ) throws IOException
  {
    int size = in.readInt();
    byte[] bytes = readBlock(in, size);
    return makeSimpleImmutableBinaryValue(bytes);
  }

  /**
   * Reads <code>size</code> bytes in chunks, so that the buffer only grows
   * as far as the stream actually supplies data.
   */
  private static byte[] readBlock( DataInput in, int size ) throws IOException
  {
    if (size < 0)
    {
      // A negative length is rejected before any buffer is allocated.
      throw new IOException("Invalid binary value length: " + size);
    }
    // Works the same way as the chunked reader in BarcodeImageValue. For example, a size of 10000
    // is read as 8192 and then 1808 bytes.
    byte[] chunk = new byte[Math.min(size, 8192)];
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
    int remaining = size;
    while (remaining > 0)
    {
      int n = Math.min(remaining, chunk.length);
      in.readFully(chunk, 0, n);
      buffer.write(chunk, 0, n);
      remaining -= n;
    }
    return buffer.toByteArray();
  }

  public static BinaryValue LoadFromArchive( IInputArchive ar ) throws ArchiveException
  {
    int size = ar.loadInt32();
    byte[] bytes = ar.loadBlock(size);
    return makeSimpleImmutableBinaryValue(bytes);
  }


}
