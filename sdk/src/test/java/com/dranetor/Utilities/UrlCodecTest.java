package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The viewer encodes logon values and report parameters into request URLs and decodes the pairs
 * that come back.
 */
class UrlCodecTest
{
  @Test
  void parameterValueSurvivesTheUrl()
  {
    String value = "Sales & Marketing/\u00e9t\u00e9 \u65e5";
    String encoded = UrlCodec.encodeUrl(value);
    assertEquals("Sales%20%26%20Marketing%2f%c3%a9t%c3%a9%20%e6%97%a5", encoded);
    assertEquals(value, UrlCodec.decodeUrl(encoded));
  }

  @Test
  void onlyLettersDigitsUnderscoreAndDotStayPlain()
  {
    assertEquals("a_Z.9%2d%7e%2b", UrlCodec.percentEncode("a_Z.9-~+"));
    assertEquals("a+b", UrlCodec.percentDecode("a+b"));
    assertNull(UrlCodec.encodeUrl(null));
    assertNull(UrlCodec.decodeUrl(null));
  }

  @Test
  void percentAtTheEndIsKeptAndSpacesAloneAreEncoded()
  {
    assertEquals("100%", UrlCodec.percentDecode("100%25"));
    assertEquals("ab%", UrlCodec.percentDecode("ab%"));
    assertEquals("a%20b%2fc", UrlCodec.encodeSpaces("a b%2fc"));
    // a NUL takes two bytes in the modified UTF-8 form and still comes back
    assertEquals("%c0%80", UrlCodec.encodeUrl("\u0000"));
    assertEquals("x\u0000y", UrlCodec.decodeUrl(UrlCodec.encodeUrl("x\u0000y")));
  }
}
