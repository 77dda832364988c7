package com.dranetor.report.tslvreader;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.Utilities.LengthLimitedDataInputStream;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.UTFDecoder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 *
 * The TSLV reader reads data that is organized in the Type,Size,Length,Value format.
 * 
 * A TSLV header is composed of the following elements - <br>
 * <UL>
 * <LI>RecordType (10 bit, or a following 16 bit value if extended) which specifies the type of record</LI>
 * <LI>Schema (16 bit)</LI>
 * <LI>Length Prefix (No of elements in the record. Optional)</LI>
 * <LI>LengthType (2 bits) specifies the size of the value field</LI>
 * <LI>Value (specified by length type and value)</LI>
 * </UL>
 * <P>Legal values for LengthType are:</P>
 * <UL>
 * <LI>0 - zero bytes associated with the record</LI>
 * <LI>1 - eight bits follow the header, the value is unsigned</LI>
 * <LI>2 - sixteen bits follow the header, the value is unsigned</LI>
 * <LI>3 - 32 bits follow the header</LI>
 * </UL>
 */

public class TSLVReader 
{
  /**
   * The data stream to read from. Populated by initRead. Cannot be null
   */
  private DataInputStream inputStream = null; 

  /**
   * Value bytes of the current record not yet read. Each read method subtracts what it consumed,
   * and readRecord resets it from the next header. It goes negative when reads run past the
   * record's stated length.
   */
  private int bytesRemaining = 0;
  
  /**
   * Indicates if the record has a length prefix. This is set by readHeader
   */
  private boolean hasLengthPrefix;
  /**
   * Taken by readHeader from bit 0x0800 of the first header word.
   */
  boolean hasExtendedFlag;
  /**
   * Marker value for an invalid integer.
   */
  private static final int INVALID_VALUE = -1;
  
  public TSLVReader()
  {
  }

  /**
   * Must be called before any read method, since all of them except readHeader read from this
   * stream.
   */
  public void initRead( DataInputStream inputStream )
  {
    this.inputStream = inputStream;
  }

  /**
   * Efficiently encoded integers of 16 or 32 bits<BR>
   * 16 bits are used if most significant bit of the most significant
   * 16 bits is 0, otherwise 32 bits are used (with the most significant
   * bit 1.  This method returns a 32 bit integer with the bit masked off
   * if neccessary.
   * @return the integer - or 0 if it can't be read.
   */
  public int read16_32( boolean[] failed )
  {
    failed[ 0 ] = false;
    try
    {
	    int value = readUInt16(failed);
        if (failed[0])
            return 0;
	    // High bit set means a second word follows. Example: bytes 80 01 00 02 give ((0x0001 <<
	    // 16) + 0x0002) = 65538. The two-byte form only covers 0..32767.
	    if ((value & 0x8000) != 0)
	    {
	      value  = ((value & 0x7fff ) << 16)+readUInt16(failed);
	    }
	    return value;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
      return 0;
    }
  }


  /**
   * Efficiently encoded shorts of 8 or 16 bits<BR>
   * 8 bits are used if most significant bit of the most significant
   * 8 bits is 0, otherwise 16 bits are used (with the most significant
   * bit 1.  This method returns a 16 bit integer with the bit masked off
   * if neccessary.
   * @return The short - or 0 if it can't be read.
   */
  public short read8_16( boolean[] failed )
  {
	  int value;
    failed[ 0 ] = false;
    try
    {
	     value = readByte(failed);
       if (failed[0])
           return 0;
	     // Example: bytes 81 05 give ((0x01 << 8) + 5) = 261. The one-byte form only covers
	     // 0..127.
	     if ((value & 0x80) != 0)
	     {
	       value  = ((value & 0x7f ) << 8)+readByte(failed);
	     }
	  }
    catch (Exception e)
    {
      failed[ 0 ] = true;
      return 0;
    }
    return (short)value;
  }

 /**
  * Reads a byte.
  * @return the byte or 0 if it can't be read.
  */
  public int readByte( boolean[] failed )
  {
    int result=0;
    failed[ 0 ] = false;
    try
    {
      result = inputStream.readUnsignedByte();
      // The count is reduced only when a byte was actually read.
      bytesRemaining--;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }


  /**
   * Gets a color which is stored in Win16 RGB format.  This format stores
   * the red in the least significant byte, then green, the blue and ignores
   * the most significant byte.
   * @return the color - or -1 if it can't be read.
   */
  public int readColor( boolean[] failed)
  {
    failed[ 0 ] = false;
    try
    {
      // Stream order is a zero byte, then red, green, blue. Example: 00 FF 80 10 gives 0x1080FF.
      // All four bytes are consumed even when the first is nonzero. That case returns -1 with
      // failed left false, so callers must also check the value.
      int dummy = readByte(failed);
      if (failed[0])
          return -1;
      int red = readByte(failed);
      if (failed[0])
          return -1;
      int green = readByte(failed);
      if (failed[0])
          return -1;
      int blue = readByte(failed);
      if (failed[0])
          return -1;
        if (dummy != 0)
          return -1;


      return (blue << 16)+ (green << 8)+ red;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
      return -1;
    }
  }

/**
   * Reads a Device Independent Bitmap<BR>
   * This function will try to read a Device Independent Bitmap from the current
   * read position.  The read position is left at the end of the TSLV record.
   * @return The DeviceIndependentBitmap read, which may be Null if
   * there was an error reading.
   */
  public DeviceIndependentBitmap readDIB( boolean[] failed )
  {
    failed[ 0 ] = false;
    DeviceIndependentBitmap value = null;
    // The bitmap reader is bounded by the bytes left in this record.
    LengthLimitedDataInputStream limitDin =
        new LengthLimitedDataInputStream(inputStream,bytesRemaining);
    try
    {
      value = new DeviceIndependentBitmap(limitDin);
    }
    catch (EOFException e)
    {
      //An EOF is not treated as a failure; no bitmap is returned.
      value = null;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    finally
    {
      try
      {
        // Runs on success, EOF and error alike, so the next readRecord starts at a header. If
        // seekToEnd throws, bytesRemaining keeps its old value.
        limitDin.seekToEnd();
        bytesRemaining = 0;
      }
      catch (IOException e)
      {
        //Safe to ignore this exception.
      }
    }
    return value;
  }

/**
   * Reads a double.<BR>
   * <B>Note:</B>The byte ordering in the datastream is defined by the Java
   * specification.  On windows based systems this value will may not be
   * the same as the bytes used internally.
   * @return the double read or 0.0 if it can't be read.
   */
  public double readDouble( boolean[] failed)
  {
    failed[ 0 ] = false;
    double result = 0.0;
    try
    {
      result = inputStream.readDouble();
      bytesRemaining -= 8;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }

  /**
   * Reads a block of data.<BR>
   * This method will read a block of data into a byte array.  If the call
   * fails, the data in the byte array is indeterminate and failed[0] is set.
   */
  public void readFully( boolean failed[], byte[] data, int off, int len)
  {
    failed[ 0 ] = false;
    try
    {
      inputStream.readFully(data,off,len);
      bytesRemaining -= len;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
  }
  
  /**
   * Reads a header, moving the stream pointer to the start of the value
   * @param failed set to true if the header could not be read.
   * @param in the DataInputStream to read from.
   * @return the header read.
   */
  public TSLVHeaderData readHeader(boolean[] failed, DataInputStream in) throws IOException
  {
    failed[ 0 ] = false;
    // get the recordType and schema
    TSLVHeaderData recordHeader =new TSLVHeaderData((short)0,(short)0,0,0);
    // A negative count means earlier reads overran the record, so the stream is not at a header
    // boundary.
    if (bytesRemaining < 0)
    {
      failed[ 0 ] = true;
      return recordHeader;
    }

    try
    {
      // EOF on the first word is reported through failed. Other IO errors propagate. This method
      // never changes bytesRemaining; callers account for headerLength.
      recordHeader.recordType = (short)in.readUnsignedShort();
    }
    catch (EOFException e)
    {
      failed[ 0 ] = true;
      return recordHeader;
    }
    // determine the lengthType, hasLengthPrefix and hasExtendedFlag flags
    int lengthType = (recordHeader.recordType & 0xC000 ) >> 14;
    boolean hasSchema = ( recordHeader.recordType & 0x2000 ) != 0;
    hasLengthPrefix = ( recordHeader.recordType & 0x1000 ) != 0;
    hasExtendedFlag = ( recordHeader.recordType & 0x0800 ) != 0;
    boolean extLenFlag = (( recordHeader.recordType & 0x0400 ) != 0);
    recordHeader.headerLength=2;
    if (extLenFlag)
    {
    	// The 10-bit type is discarded and the next word is the record type. Values of 0x8000 and
    	// up become negative as a short.
    	recordHeader.recordType = (short)in.readUnsignedShort();
    	recordHeader.headerLength += 2;
    }
    else
    {
		recordHeader.recordType = (short)(recordHeader.recordType & 0x03FF);
    }
    // determine the Schema

    if ( hasSchema )
    {
      recordHeader.schema = (short)in.readUnsignedShort();
      if (failed[ 0 ])
        return recordHeader;
      recordHeader.headerLength += 2;
    }
    else
    {
      // Records without a schema word get this fixed schema value.
      recordHeader.schema = 1360; // default
    }

    // determine the length of the value in the record, if 0 this can be omitted.
    recordHeader.byteValueLength = 0;
    int lengthByteLength = 0;
    // Length type picks the width of the length field: none, byte, unsigned short or signed int.
    // headerLength counts every byte read. Example: type 2 with a schema and an extended type is
    // 2+2+2+2 = 8.
    switch( lengthType )
    {
      case 0 : // This length is 0
        lengthByteLength = 0;
        recordHeader.byteValueLength = 0;
      break;

      case 1: // length is an unsigned byte
      int len1;
        try
        {
        	len1 = in.readUnsignedByte();
		}
		catch (EOFException e)
		{
		  failed[ 0 ] = true;
		  return recordHeader;
		}
        recordHeader.headerLength++;
		recordHeader.byteValueLength = len1;
      break;
      case 2: // length is an unsigned short
      int len2;
      try
      {
      	len2 = in.readUnsignedShort();
	  }
	  catch (EOFException e)
	  {
	    failed[ 0 ] = true;
	    return recordHeader;
	  }
	  recordHeader.headerLength += 2;
	  recordHeader.byteValueLength = len2;
      break;
      case 3: // length is an int
      int len3;
      try
      {
      	// Read as a signed int, so a length with the top bit set is negative here.
      	len3 = in.readInt();
	  }
	  catch (EOFException e)
	  {
	    failed[ 0 ] = true;
	    return recordHeader;
	  }
	  recordHeader.headerLength += 4;
	  recordHeader.byteValueLength = len3;
      break;
    default:break;
    }

    return recordHeader;
  }


 /**
   * Reads a short.<BR>
   * Stored in the java specified byte order
  * @return the short read or 0 if it can't be read.
  */
  public short readInt16( boolean[] failed)
  {
    failed[ 0 ] = false;
    short result = 0;
    try
    {
      result = inputStream.readShort();
      bytesRemaining -= 2;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }

   /**
   * Reads an Integer<BR>
   * Stored in the java specified byte order
  * @return the int or 0 if it can't be read.
  */
  public int readInt32( boolean[] failed)
  {
    failed[ 0 ] = false;
    int result = 0;
    try
    {
      result = inputStream.readInt();
      bytesRemaining -= 4;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }

/**
   * Reads an int64<BR>
   * Stored in the java specified byte order
  * @return the long or 0 if it can't be read.
  */
  public long readInt64( boolean[] failed)
  {
    failed[ 0 ] = false;
    long result = 0;
    try
    {
      result = inputStream.readLong();
      bytesRemaining -= 8;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }

  /**
   * Reads an Integer<BR>
   * Stored in little endian byte order and returned in the
   * byte order defined by the java specification
   * @return the int or 0 if it can't be read.
   */
  public int readLEInt( boolean[] failed)
  {
    failed[ 0 ] = false;
    // The low half comes first in the stream. Example: low = 0xFFFE, high = 0x0001 gives 0x1FFFE.
    short low = readLEShort(failed);
    short high = readLEShort(failed);

    return (high << 16) + (low & 0x0000FFFF);   // mask out the upper bits so a negative low half does not sign-extend
  }

  /**
   * Reads an Short<BR>
   * Stored in little endian byte order and returned in the
   * byte order defined by the java specification
   * @return the short or 0 if it can't be read.
   */
  public short readLEShort( boolean[] failed)
  {
    failed[ 0 ] = false;
    int b1 = readByte(failed);
    int b2 = readByte(failed);
    // Example: bytes 34 12 give 0x1234.
    return (short)((b2 << 8)  + b1);
  }


  /**
   * Returns a Metafile from the stream<BR>
   * This method will return a Crystal Decisions Metafile from the stream.
   * If a problem occurs reading the metafile, or an EOF is hit before
   * the entire metafile can be read, null will be returned.
   * In all cases the stream will be left at the end of the TSLV record on exit.
   * @return the Metafile read - which may be null.
   */
  public Metafile readMetafile( boolean[] failed )
  {
    failed[ 0 ] = false;
    Metafile lvalue = null;
    LengthLimitedDataInputStream limitDin =
        new LengthLimitedDataInputStream(inputStream,bytesRemaining);
    try
    {
      lvalue = new Metafile(limitDin, 1);
    }
    catch (EOFException e)
    {
      //An EOF is not treated as a failure; no metafile is returned.
      lvalue = null;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    finally
    {
      try
      {
        limitDin.seekToEnd();
        bytesRemaining = 0;
      }
      catch (IOException e)
      {
        //Safe to ignore this exception.
      }
    }

    return lvalue;
  }

  /**
   * Reads a nested header<BR>
   * The record and schema are returned and the read position is left at the
   * start of the value of the field.  This is the same as readHeader() except
   * this method maintains an accurate byte count (so that the record can be read).
   * @return the record header
   */
  public TSLVHeaderData readNestedHeader(boolean[] failed) throws IOException
  {
    failed[ 0 ] = false;
    // readHeader leaves the count unchanged. Subtracting the nested header keeps bytesRemaining
    // equal to the outer record's unread value bytes.
    TSLVHeaderData recordHeader = readHeader(failed, inputStream);
    bytesRemaining -= recordHeader.headerLength;
    return recordHeader;
  }


  /**
   * Moves to the next top-level record. bytesRemaining becomes its value length only, because
   * header bytes are never part of the count.
   */
  public TSLVHeaderData readRecord(boolean[] failed) throws IOException
  {
    failed[ 0 ] = false;
    if ( bytesRemaining > 0)
    {
      // Discards whatever the caller left unread of the previous record, so the stream sits on the
      // next header.
      inputStream.skipBytes( bytesRemaining );
      bytesRemaining = 0;
    }

    TSLVHeaderData recordHeader = readHeader(failed, inputStream);
    bytesRemaining = recordHeader.byteValueLength;
    if ( bytesRemaining == 0)
    {
      // A record with no value bytes cannot carry a length prefix, so readUTF8String must not try
      // to read one.
      hasLengthPrefix = false;
    }
    return recordHeader;
  }

  public int readSignedByte(boolean[] failed)
  {
    failed[ 0 ] = false;
    byte result=0;
    try
    {
      result = inputStream.readByte();
      bytesRemaining--;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;

  }
   /**
   * Reads an unsigned short.<BR>
   * Stored in the java specified byte order
   * @return the unsigned 16bit value if it was successful, <BR>
   * &nbsp;&nbsp;0 (and failed is true)  if an error occurs
   */
  public int readUInt16( boolean[] failed )
  {
    failed[ 0 ] = false;
	int result = 0;
	try
	{
      result = inputStream.readUnsignedShort();
      bytesRemaining -= 2;
    }
    catch (Exception e)
    {
      failed[ 0 ] = true;
    }
    return result;
  }


  /**
   * Reads a UTF8 String<BR>
   * The string is terminated by a zero byte. The starting point of the string
   * is assumed to be at the start of the bytes follwoing the header.
   * Only if hasLengthPrefix == true, initially read a 32 bit int for the byte length of the UTF8 string
   * @return the String read ; null if it can't be read or the length prefix is 0.
   */
  public String readUTF8String(boolean[] failed)
  {
    failed[ 0 ]=false;
	int length;
	if (hasLengthPrefix)
	{
	  // With a prefix, a zero length yields null without reading any string bytes.
	  length=readInt32(failed);
      if (failed[0])
	      return null;
	  if (length==0)
	      return null;
	}
      StringBuffer sb=new StringBuffer();
      int i;
      // Each byte becomes one char of 0..255, and UTFDecoder then combines multi-byte sequences.
      // The zero terminator is consumed. A failed readByte returns 0, so end of stream also ends
      // the loop.
      while ((i=readByte(failed))!=0) 
          sb.append((char)i);
      String result=sb.toString();
      return UTFDecoder.utfDecode(result);
  }

  /**
   * How much unread bytes does the reader know that exist for the currrentTSLV record.
   */
  public int unreadBytesForCurRec()
  {
    return bytesRemaining;
  }





}
