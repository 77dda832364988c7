package com.dranetor.celib.properties;

/**
 * Decodes a packed string value, written by the URL encoding writer of the packers
 * (com.dranetor.celib.io.URLEncodingWriter): '+' is a space, %XX and %uXXXX are characters.
 */
public class ValueDecoder
{
    private ValueDecoder()
    {
    }

    /**
     * @throws IllegalArgumentException for a malformed escape
     */
    public static String decode(String s)
    {
        return URLDecoder.decode(s);
    }
}
