package com.dranetor.PNGEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Data is buffered so that its length can be written before it and its CRC after it.
 */
class PngChunk 
{
  public static final String
  IHDR_TYPE = "IHDR",  // Header
  PLTE_TYPE = "PLTE",  // Palette
  TRNS_TYPE = "tRNS",  // Transparency
  IDAT_TYPE = "IDAT",  // Data
  IEND_TYPE = "IEND" ; // End of file

  private String type ;
  private ByteArrayOutputStream data;
  /**
   * Both buffers are reused by every conversion, so each result must be written before the next
   * call.
   */
  private byte crcBuffer[] = new byte[4];
  private byte lengthBuffer[] = new byte[2];
  
  /**
   * Constructor for a PNGChunk object.
   * @param type the four byte chunk type defined in the PNG 
   * specification
   * @exception IllegalArgumentException if the type is null or not
   * four characters long
   */
  PngChunk(String type) 
  {
    if ( (type == null) || (type.length() != 4) )
      throw new IllegalArgumentException( "Invalid PNG chunk type: " + type);
    this.type = type;
    data = new ByteArrayOutputStream(1024);
  }
  
  void writeInt(int i)
  {
    data.write(intToBytes(i),0,4);
  }

  void writeIntValue(int i)
  {
    writeInt(i) ;
  }
  
  void writeShort(short s)
  {
    data.write(shortToBytes(s),0,2);
  }
  
  void writeIntAsShort(int s)
  {
    writeShort((short)s) ;
  }
  
  void writeByte(byte b)
  {
    data.write(b) ;
  }
  
  void writeByteFromInt(int b)
  {
    writeByte((byte)b) ;
  }

  void writeBytes(byte buf[])
  {
    data.write(buf,0,buf.length) ;
  }
  
  ByteArrayOutputStream getData()
  {
    return data ;
  }

  /**
   * Puts the PNG chunk data onto OutputStream out.
   * @param out an <code>OutputStream</code> object.
   * @exception IOException if any exception is generated during the 
   * opeartion.
   */
  void writeTo(OutputStream out) throws IOException
  {
    // Layout: a 4-byte length of the data only, the 4-byte type, the data, then a CRC over type
    // and data but not the length.
    CRC32 crc = new CRC32() ;
    byte bytes[] = data.toByteArray() ;
    int length = bytes.length ;
    
    out.write(intToBytes(length)) ;
    for (int i = 0 ; i < 4 ; i++)
    {
      // Both calls use only the low byte of the character, so the type must be ASCII.
      crc.update(type.charAt(i)) ;
      out.write(type.charAt(i)) ;
    }
    
    crc.update(bytes) ;
    out.write(bytes) ;

    // The cast keeps the low 32 bits of the unsigned CRC.
    out.write(intToBytes((int)crc.getValue())) ;
  }                              
  
  private byte[] intToBytes(int value)
  {
    // Big-endian: 0x12345678 becomes 12 34 56 78.
    crcBuffer[0] = (byte)((value & 0xff000000) >>> 24);
    crcBuffer[1] = (byte)((value & 0x00ff0000) >>> 16);
    crcBuffer[2] = (byte)((value & 0x0000ff00) >>> 8);
    crcBuffer[3] = (byte)(value & 0x000000ff);
    return crcBuffer ;
  }
  
  private byte[] shortToBytes(short value)
  {
    lengthBuffer[0] = (byte)((value & 0xff00) >>> 8);
    lengthBuffer[1] = (byte)(value & 0x00ff);
    return lengthBuffer ;
  }
  
  /**
   * After close, data is null and any further write or writeTo throws NullPointerException.
   */
  void close()
  {
    try { data.close(); } catch (IOException e) {}
    data = null ;
  }
}
