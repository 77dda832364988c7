package com.dranetor.celib.conversion;

import java.util.Base64;

/**
 * Base64 for binary values carried in strings. The Cxlib forms are those that the server side
 * libraries read and write; they are the standard alphabet with padding, like the plain forms.
 */
public class EncodeUtils
{
    public static String base64Encode(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks and other white space in the text are skipped.
     */
    public static byte[] base64Decode(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }

    public static String base64EncodeCxlib(byte[] data)
    {
        return base64Encode(data);
    }

    public static byte[] base64DecodeCxlib(String text)
    {
        return base64Decode(text);
    }
}
