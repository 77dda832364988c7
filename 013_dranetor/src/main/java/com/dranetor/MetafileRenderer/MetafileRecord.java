/*
 * Base for the parsed records. It keeps each record's type, header and payload sizes, and wraps
 * the payload bytes in a random-access stream that all read helpers consume. readData relies on
 * the dataSize that readHeader set. After that, parse reads fields through the helpers, render
 * applies them to a device context, and toString joins recordName with describe. The DataInput and
 * value readers throw EOFException while no payload is set. The static helpers instead decode
 * little-endian integers byte by byte from any DataInput.
 */
package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.Utilities.ByteArrayRandomAccessInput;
import com.dranetor.Utilities.CloseableSource;
import com.dranetor.Utilities.PositionedInput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

abstract class MetafileRecord implements Record2, CloseableSource, DataInput, PositionedInput
{
  /**
   * Starts true and is cleared only by the base parse below.
   */
  boolean parsed = true;
  int recordType;
  /**
   * Payload length in bytes, excluding the header; readData reads exactly this many.
   */
  int dataSize;
  /**
   * Header length in bytes; remainingBytes subtracts it to turn record-relative offsets into data
   * positions.
   */
  int headerSize;
  private byte[] data;
  /**
   * Reader over data, rebuilt on every setData call and null while data is null.
   */
  private ByteArrayRandomAccessInput stream;
  Metafile metafile;
  /**
   * Static, so names gathered by the base parse build up across all records and metafiles; a
   * repeated name is stored once.
   */
  private static Hashtable knownNames = new Hashtable();

  /**
   * Fallback for record kinds without their own parser. It marks the record unparsed and the
   * metafile not renderable before anything else, then notes the name, and returns false only when
   * recordName is null.
   */
  boolean parse(Metafile metafile)
  {
    parsed = false;
    metafile.markNotRenderable();
    String name = recordName();
    if (name == null) {
      return false;
    }
    if (!knownNames.containsKey(name)) {
      knownNames.put(name, name);
    }
    return true;
  }

  /**
   * Copies type, sizes and the payload array reference into a fresh instance of the same kind.
   * setData gives the copy its own reader, so its read position is independent, while parsed and
   * metafile are not carried over. If newInstance returns null, the original itself comes back, so
   * callers cannot count on a distinct object.
   */
  MetafileRecord copy() {
    MetafileRecord record = newInstance();
    if (record == null) {
      return this;
    }
    record.recordType = recordType;
    record.dataSize = dataSize;
    record.headerSize = headerSize;
    record.setData(getData());
    return record;
  }

  abstract String recordName();
  abstract MetafileRecord newInstance();

  public int getRecordType()
  {
    return recordType;
  }

  byte[] getData()
  {
    return data;
  }

  void setData(byte[] data)
  {
    // The old reader is closed first, and a close failure is ignored because the reader is dropped
    // either way.
    if (stream != null) {
      try {
        stream.close2();
      }
      catch (IOException ex) {
      }
      stream = null;
    }
    this.data = data;
    // A null array leaves stream null, so later reads throw EOFException.
    if (this.data != null) {
      stream = new ByteArrayRandomAccessInput(this.data);
    }
  }

  public boolean render(MetafileDeviceContext context, int repeat)
  {
    return false;
  }

  public String toString()
  {
    // Produces the name alone, or the name followed by the describe text in parentheses when that
    // text is non-empty.
    StringBuffer sb = new StringBuffer(recordName());
    String desc = describe();
    if (desc.length() > 0) {
      sb.append(" (").append(desc).append(")");
    }
    return sb.toString();
  }

  public String describe()
  {
    return "";
  }

  /**
   * Base records report false here; HeaderRecord2 overrides it.
   */
  boolean readHeader(DataInput in) throws IOException
  {
    return false;
  }

  void readData(DataInput in) throws IOException
  {
    // A dataSize of zero or less reads nothing and keeps any earlier data, and readFully throws
    // EOFException if fewer bytes arrive.
    if (dataSize > 0) {
      byte[] data = new byte[dataSize];
      in.readFully(data, 0, dataSize);
      setData(data);
    }
  }

  /**
   * The low 32 bits come from readInt48 and readInt32 supplies the top word, so only that top word
   * carries a sign.
   */
  static long readInt64(DataInput in) throws IOException
  {
    long temp = readInt48(in);
    return temp + ((long) readInt32(in) << 32);
  }

  /**
   * Two unsigned 16-bit halves, low half first, are widened to long before the shift, so the
   * result runs from 0 to 0xFFFFFFFF.
   */
  static long readInt48(DataInput in) throws IOException
  {
    long temp = readInt16(in);
    return temp + ((long) readInt16(in) << 16);
  }

  /**
   * An unsigned low half is added to a signed high half: bytes FF FF FF FF give 65535 + (-1 << 16)
   * = -1.
   */
  static int readInt32(DataInput in) throws IOException
  {
    int temp = readInt16(in);
    return temp + (readInt24(in) << 16);
  }

  /**
   * The low byte comes first and both bytes are unsigned, so the result runs from 0 to 65535.
   */
  static int readInt16(DataInput in) throws IOException
  {
    int temp = readInt8(in);
    return temp + (readInt8(in) << 8);
  }

  // unsigned low byte followed by a signed high byte
  static int readInt24(DataInput in) throws IOException
  {
    int temp = readInt8(in);
    return temp + (readSignedInt8(in) << 8);
  }

  static int readInt8(DataInput in) throws IOException
  {
    return in.readUnsignedByte();
  }

  static int readSignedInt8(DataInput in) throws IOException
  {
    return in.readByte();
  }

  public long readUint32() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readUnsignedIntLE();
  }

  public long readUint64() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readLongLE();
  }

  public int readInt32Value() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readIntLE();
  }

  public int readUint16Value() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readUnsignedShortLE();
  }

  public int readInt16Value() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readShortLE();
  }

  public int readUint8Value() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readRawUnsignedByte();
  }

  public int readInt24Value() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readRawByte();
  }

  public boolean readBoolean() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    throw new IOException("'DataInput.readBoolean' not implemented.");
  }

  public byte readByte() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readByte();
  }

  public char readChar() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readChar();
  }

  public double readDouble() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readDouble();
  }

  public float readFloat() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readFloat();
  }

  public void readFully(byte[] b) throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    stream.readFully(b);
  }

  public void readFully(byte[] b, int off, int len) throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    stream.readFully(b, off, len);
  }

  public int readInt() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readInt();
  }

  public String readLine() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    throw new IOException("'DataInput.readLine' not implemented.");
  }

  public long readLong() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readLong();
  }

  public short readShort() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readShort();
  }

  public int readUnsignedByte() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readUnsignedByte();
  }

  public int readUnsignedShort() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.readUnsignedShort();
  }

  public String readUTF() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    throw new IOException("'DataInput.readUTF' not implemented.");
  }

  public int skipBytes(int n) throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.skipBytes(n);
  }

  public int getCurByteN() throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    return stream.getCurByteN();
  }

  public void seek(int pos) throws IOException
  {
    if (stream == null) {
      throw new EOFException();
    }
    stream.seek(pos);
  }

  /**
   * Reads a 32-bit offset measured from the record start and removes headerSize: 108 with an
   * 8-byte header gives 100.
   */
  int remainingBytes() throws IOException
  {
    return readInt32Value() - headerSize;
  }

  /**
   * Counts the bytes left after the current position, and throws EOFException through getCurByteN
   * when no payload is set.
   */
  int availableBytes() throws IOException
  {
    int pos = getCurByteN();
    return data.length - pos;
  }

  /**
   * Reads exactly size chars but keeps only those before the first zero char, so the position
   * always ends after the whole field: size 5 over A, B, 0, x, y gives "AB". The bound check
   * counts two bytes per char and rejects negative sizes.
   */
  String readString(int size) throws IOException
  {
    if (size < 0 || size > availableBytes() / 2) {
      throw new EOFException();
    }
    StringBuffer sb = new StringBuffer(size);
    boolean pastNull = false;
    for (int i = 0; i < size; i++) {
      char c = readChar();
      if (c == 0) {
        pastNull = true;
      }
      if (!pastNull) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Stops at the first zero byte, leaving the position just after it and leaving it out of the
   * result. The bytes are decoded as windows-1252, or as ISO-8859-1 when that charset is
   * unsupported.
   */
  String readCString(int size) throws IOException
  {
    byte[] bytes = new byte[Math.min(size, availableBytes())];
    for (int i = 0; i < size; i++) {
      bytes[i] = (byte) readUint8Value();
      if (bytes[i] == 0) {
        size = i;
        break;
      }
    }
    try {
      return new String(bytes, 0, size, "windows-1252");
    }
    catch (UnsupportedEncodingException x) {
      return new String(bytes, 0, size, "ISO-8859-1");
    }
  }

  /**
   * Reads red, green and blue in that order; the fourth byte is read only to advance past it, and
   * the resulting color is opaque.
   */
  Color readColor() throws IOException
  {
    int red = readUint8Value();
    int green = readUint8Value();
    int blue = readUint8Value();
    int reserved = readUint8Value();
    return new Color(red, green, blue);
  }

  Point readPoint() throws IOException
  {
    int x = readInt32Value();
    int y = readInt32Value();
    return new Point(x, y);
  }

  Point readPoint16() throws IOException
  {
    int x = readInt16Value();
    int y = readInt16Value();
    return new Point(x, y);
  }

  /**
   * In this form y comes first in the input, then x.
   */
  Point readPointSwapped() throws IOException
  {
    int y = readInt16Value();
    int x = readInt16Value();
    return new Point(x, y);
  }

  Dimension readSize() throws IOException
  {
    int width = readInt32Value();
    int height = readInt32Value();
    return new Dimension(width, height);
  }

  Dimension readSize16() throws IOException
  {
    int width = readInt16Value();
    int height = readInt16Value();
    return new Dimension(width, height);
  }

  Dimension readSizeSwapped() throws IOException
  {
    int height = readInt16Value();
    int width = readInt16Value();
    return new Dimension(width, height);
  }

  /**
   * Reads left, top, right and bottom as 32-bit values; width and height are plain differences,
   * which makeRectangle then normalises.
   */
  Rectangle readBoundsRect() throws IOException
  {
    int x1 = readInt32Value();
    int y1 = readInt32Value();
    int x2 = readInt32Value();
    int y2 = readInt32Value();
    return makeRectangle(x1, y1, x2 - x1, y2 - y1);
  }

  Rectangle readRect16() throws IOException
  {
    int x1 = readInt16Value();
    int y1 = readInt16Value();
    int x2 = readInt16Value();
    int y2 = readInt16Value();
    return makeRectangle(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * The fields arrive in reverse order, bottom first and left last.
   */
  Rectangle readRectCorners16() throws IOException
  {
    int bottom = readInt16Value();
    int right = readInt16Value();
    int top = readInt16Value();
    int left = readInt16Value();
    return makeRectangle(left, top, right - left, bottom - top);
  }

  /**
   * A negative extent is flipped and the origin moved back by it, so the same span is covered: x
   * 10 with width -4 becomes x 6 with width 4.
   */
  Rectangle makeRectangle(int x, int y, int width, int height)
  {
    if (width < 0) {
      width = -width;
      x -= width;
    }
    if (height < 0) {
      height = -height;
      y -= height;
    }
    return new Rectangle(x, y, width, height);
  }

  /**
   * Checks eight bytes per point against what is left before allocating. The arrays keep one spare
   * slot so closePolygon can append the first point.
   */
  Polygon readPolygon32(int nPoints, boolean closed) throws IOException
  {
    if (nPoints < 0 || nPoints > availableBytes() / 8) {
      throw new EOFException();
    }
    int[] xpoints = new int[nPoints + 1];
    int[] ypoints = new int[nPoints + 1];
    for (int i = 0; i < nPoints; i++) {
      xpoints[i] = readInt32Value();
      ypoints[i] = readInt32Value();
    }
    return closed ? closePolygon(xpoints, ypoints, nPoints) : new Polygon(xpoints, ypoints, nPoints);
  }

  /**
   * Works like readPolygon32, but with four bytes per 16-bit point.
   */
  Polygon readPolygon16(int nPoints, boolean closed) throws IOException
  {
    if (nPoints < 0 || nPoints > availableBytes() / 4) {
      throw new EOFException();
    }
    int[] xpoints = new int[nPoints + 1];
    int[] ypoints = new int[nPoints + 1];
    for (int i = 0; i < nPoints; i++) {
      xpoints[i] = readInt16Value();
      ypoints[i] = readInt16Value();
    }
    return closed ? closePolygon(xpoints, ypoints, nPoints) : new Polygon(xpoints, ypoints, nPoints);
  }

  /**
   * Appends the first point only when there are more than two points and the last differs from the
   * first: (0,0), (5,0), (0,5) becomes four points ending at (0,0). The arrays need a free slot at
   * nPoints.
   */
  Polygon closePolygon(int[] xpoints, int[] ypoints, int nPoints)
  {
    if (nPoints > 2 && (
            xpoints[nPoints - 1] != xpoints[0] || ypoints[nPoints - 1] != ypoints[0])) {
      xpoints[nPoints] = xpoints[0];
      ypoints[nPoints] = ypoints[0];
      nPoints++;
    }
    return new Polygon(xpoints, ypoints, nPoints);
  }

  /**
   * Of the header fields only count is used, and the bounding rectangle is skipped. Then count
   * 32-bit rectangles are unioned, and a count of zero or less gives null.
   */
  Area readRegion() throws IOException
  {
    int size = readInt32Value();
    int type = readInt32Value();
    int count = readInt32Value();
    int nRgnSize = readInt32Value();
    Rectangle rect = readBoundsRect();
    Area result = null;
    if (count > 0) {
      result = new Area(readBoundsRect());
      for (int i = 1; i < count; i++) {
        result.add(new Area(readBoundsRect()));
      }
    }
    return result;
  }

  /**
   * Sizes under 24 return null before anything else is read. Each of count scans gives one top and
   * bottom shared by pairs of left and right values, read in steps of two up to pointCount, and
   * then a trailing 16-bit value that is read and overwritten. All spans are unioned, and no spans
   * gives null.
   */
  Area readRegionRects() throws IOException
  {
    int size = readUint16Value();
    if (size - 12 < 12) {
      return null;
    }
    int count = readUint16Value();
    int scanCount = readUint16Value();
    readRect16();
    Area result = null;
    for (int i = 0; i < count; i++) {
      int pointCount = readUint16Value();
      int v0 = readInt16Value();
      int dy = readInt16Value() - v0;
      for (int j = 0; j < pointCount; j += 2) {
        int h0 = readInt16Value();
        int dx = readInt16Value() - h0;
        Rectangle scanRect = new Rectangle(h0, v0, dx, dy);
        if (result == null) {
          result = new Area(scanRect);
        }
        else {
          result.add(new Area(scanRect));
        }
      }
      scanCount = readUint16Value();
    }
    return result;
  }

  /**
   * Reads the six floats in the order AffineTransform's constructor takes them: the first two
   * columns, then the translation.
   */
  AffineTransform readTransform() throws IOException
  {
    float m00 = readFloat();
    float m10 = readFloat();
    float m01 = readFloat();
    float m11 = readFloat();
    float m02 = readFloat();
    float m12 = readFloat();
    return new AffineTransform(m00, m10, m01, m11, m02, m12);
  }

  /**
   * Both bitmap readers are given this record's stream, which is null when no payload is set.
   */
  public DeviceIndependentBitmap readDeviceBitmap(int dataSize, int headerSize) throws IOException
  {
    return new DeviceIndependentBitmap(stream, dataSize, headerSize);
  }

  public DeviceIndependentBitmap readDeviceBitmapRect(int x1, int y1, int x2, int y2) throws IOException
  {
    return new DeviceIndependentBitmap(stream, x1, y1, x2, y2);
  }

  /**
   * Gives the point's angle on the ellipse inscribed in r, in degrees from 0 up to 360,
   * counterclockwise with y flipped to point up. The x offset is scaled by height over width so
   * the ellipse becomes a circle: in 0,0,200,100 the point (200,50) gives 0 and (100,0) gives 90.
   */
  double angleOf(Rectangle r, Point p)
  {
    double cx = r.x + r.width / 2.0D;
    double cy = r.y + r.height / 2.0D;
    double a = p.x - cx;
    double b = -(p.y - cy);
    double aPrime = a * ((double) r.height / r.width);
    double angle = Math.atan2(b, aPrime);
    // atan2 returns a value from -π to π, and adding 2π moves negative results into the range 0 to
    // 2π before the conversion to degrees.
    if (angle < 0.0D) {
      angle += 6.283185307179586D;
    }
    return 360.0D * angle / 6.283185307179586D;
  }
}
