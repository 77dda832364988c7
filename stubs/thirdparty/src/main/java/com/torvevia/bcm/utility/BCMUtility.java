// Stand-in for the platform's crypto library: base64 helpers, handing on to java.util.Base64.
package com.torvevia.bcm.utility;

import com.torvevia.bcm.exception.BCMException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class BCMUtility
{
    private BCMUtility()
    {
    }

    /** @return the base64 text of the data as US-ASCII bytes */
    public static byte[] base64encode(byte[] data) throws BCMException
    {
        return Base64.getEncoder().encode(data);
    }

    public static String base64encodeBinaryToText(byte[] data) throws BCMException
    {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes base64 text given as bytes. A trailing NUL terminator and line breaks are skipped.
     */
    public static byte[] base64decode(byte[] text) throws BCMException
    {
        int length = text.length;
        while (length > 0 && text[length - 1] == 0)
            length--;
        String s = new String(text, 0, length, StandardCharsets.US_ASCII).replaceAll("\\s", "");
        try
        {
            return Base64.getDecoder().decode(s);
        }
        catch (IllegalArgumentException e)
        {
            throw new BCMException("base64decode: " + e.getMessage(), e);
        }
    }
}
