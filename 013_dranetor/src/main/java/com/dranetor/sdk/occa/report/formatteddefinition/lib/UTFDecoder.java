package com.dranetor.sdk.occa.report.formatteddefinition.lib;

import java.nio.charset.StandardCharsets;

/**
 * Decodes UTF-8 text that was read byte by byte into a string of one char (0 to 255) per byte.
 */
public class UTFDecoder
{
    /**
     * Combines the multi-byte UTF-8 sequences of the given byte string into characters. A malformed
     * sequence becomes the replacement character.
     */
    public static String utfDecode(String bytes)
    {
        if (bytes == null)
        {
            return null;
        }
        byte[] raw = new byte[bytes.length()];
        for (int i = 0; i < raw.length; i++)
        {
            raw[i] = (byte) bytes.charAt(i);
        }
        return new String(raw, StandardCharsets.UTF_8);
    }
}
