package com.dranetor.celib.properties;

/**
 * Decodes packed property values: '+' becomes a space, %XX and %uXXXX the character of that hex
 * code (see com.dranetor.celib.io.URLEncodingWriter).
 */
public class URLDecoder
{
    public static String decode(String s)
    {
        return com.dranetor.sdk.occa.ras21.serialization.oburl.URLDecoder.decode(s);
    }

    /**
     * Decodes the characters from begin up to end.
     * @throws IllegalArgumentException for a malformed escape
     */
    public static String decode(String s, int begin, int end)
    {
        return decode(s.substring(begin, end));
    }
}
