package com.dranetor.data.xml;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Base64Binary is a utility class for decoding and encoding a base 64
 * representation of binary data.
 */
public class Base64Binary
{
  
  /**
   * Create a clone of the bytes provided.
   * @return a copy of the bytes created from this class.
   */  
  public static byte[] clone( byte[] pBytes )
  {
    XmlLogger.logger.debug("Entering Base64Binary.getClone()");
    // Allocates a new array of the same length, so an empty input gives an empty copy. A null
    // input throws NullPointerException here.
    byte[] b = new byte[pBytes.length];
    // The elements are primitive bytes, so changing the copy never changes pBytes.
    System.arraycopy( pBytes, 0, b, 0,  pBytes.length );
    XmlLogger.logger.debug("Exiting Base64Binary.getClone()");
    return b;
  }

  /**
   * use base decoder to turn a encoded string into a byte array.
   * @return theEncodedString string decoded into a byte array based on 
   * base64Binary guidlines.
   *
   */  
  public static byte[] decode( String pValue ) throws IOException
  {
    XmlLogger.logger.debug("Entering Base64Binary.decode()");
    XmlLogger.logger.debug("Exiting Base64Binary.decode()");    
    BASE64Decoder decoder = new BASE64Decoder();            
    // Malformed input reaches the caller as the declared IOException.
    return decoder.decodeBuffer( pValue );
  }

  /**
   * use base encoder to turn a byte array into an encoded string.
   * @return pValues string encode via the base64 rules.   
   */  
  public static String encode2( byte[] pValue )
  {
    XmlLogger.logger.debug("Entering Base64Binary.encode()");
    XmlLogger.logger.debug("Exiting Base64Binary.encode()");    
    BASE64Encoder encodeString = new BASE64Encoder();
    // Standard base64 turns every 3 input bytes into 4 characters, so 6 bytes encode to 8
    // characters.
    return encodeString.encode( pValue );        
  }
}
