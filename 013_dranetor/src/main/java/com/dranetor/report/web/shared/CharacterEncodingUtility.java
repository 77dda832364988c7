package com.dranetor.report.web.shared;

import java.nio.charset.Charset;
import java.util.Locale;

import javax.servlet.ServletContext;

/**
 * Character set helpers of the web viewers: recognising the names of the character sets that
 * the mobile pages are sent in, and undoing the decoding of request parameters done by servlet
 * containers older than Servlet 2.3, which decode with the platform's default character set and
 * ignore the request's encoding.
 */
public class CharacterEncodingUtility
{
    private final Charset containerCharset;

    /**
     * The containers this serves decode with the platform's default character set, whatever the
     * context or locale; both are taken for the callers' convenience.
     */
    public CharacterEncodingUtility(ServletContext servletContext, Locale locale)
    {
        this.containerCharset = Charset.defaultCharset();
    }

    /**
     * Turn a parameter value decoded by the container back into its raw bytes, one char a byte
     * (ISO-8859-1), so that it can be decoded again in the encoding the page was posted in.
     * @param value the value as the container gave it; null gives null
     */
    public String convertToInternal(String value)
    {
        if (value == null)
        {
            return null;
        }
        return new String(value.getBytes(containerCharset), Charset.forName("ISO-8859-1"));
    }

    public static boolean isUTF8Encoding(String encoding)
    {
        return isOneOf(encoding, new String[] {"UTF-8", "UTF8"});
    }

    public static boolean isLATIN1Encoding(String encoding)
    {
        return isOneOf(encoding, new String[] {"ISO-8859-1", "ISO8859_1", "ISO8859-1", "ISO_8859-1", "LATIN1", "L1"});
    }

    public static boolean isSHIFTJISEncoding(String encoding)
    {
        return isOneOf(encoding, new String[] {"SHIFT_JIS", "SHIFT-JIS", "SJIS", "MS_KANJI", "CSSHIFTJIS"});
    }

    public static boolean isGB2312Encoding(String encoding)
    {
        return isOneOf(encoding, new String[] {"GB2312", "EUC-CN", "EUC_CN", "CSGB2312"});
    }

    private static boolean isOneOf(String encoding, String[] names)
    {
        if (encoding == null)
        {
            return false;
        }
        String trimmed = encoding.trim();
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equalsIgnoreCase(trimmed))
            {
                return true;
            }
        }
        return false;
    }
}
