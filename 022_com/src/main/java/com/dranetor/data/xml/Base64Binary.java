/*
 * Static helpers that copy byte arrays and convert between bytes and Base64 text with the JDK's
 * basic Base64 codec.
 */
package com.dranetor.data.xml;

import java.io.IOException;
import java.util.Base64;

public class Base64Binary
{
    public static byte[] getClone(byte[] pValue)
    {

    Constant.logger.debug("Entering Base64Binary.getClone()");
    // A null array throws NullPointerException here.
    byte[] result = new byte[pValue.length];
    System.arraycopy(pValue, 0, result, 0, pValue.length);
    Constant.logger.debug("Exiting Base64Binary.getClone()");
    return result;
  }

  public static byte[] decode(String pValue) throws IOException
  {

    Constant.logger.debug("Entering Base64Binary.decode()");

    Constant.logger.debug("Exiting Base64Binary.decode()");
    // Malformed input makes the basic decoder throw IllegalArgumentException, not IOException.
    return Base64.getDecoder().decode(pValue);
 }

  public static String encode(byte[] pValue)
  {

    Constant.logger.debug("Entering Base64Binary.encode()");

    Constant.logger.debug("Exiting Base64Binary.encode()");
    return  Base64.getEncoder().encodeToString(pValue);
 }
}
