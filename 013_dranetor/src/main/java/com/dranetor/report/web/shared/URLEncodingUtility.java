package com.dranetor.report.web.shared;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * URL encoding of the values that the viewers put into commands, links and the view state, and
 * decoding of what comes back. Values are encoded as UTF-8; for the browsers whose scripts only
 * have escape()/unescape() (IE 5.2 on the Mac, Safari 1), characters above 0x7F are written as
 * %uXXXX, the form unescape() reads. Decoding accepts both forms.
 */
public class URLEncodingUtility
{
    private static final String HEX = "0123456789ABCDEF";

    private final boolean escapeStyle;

    /**
     * @param browserType the browser type of the client, one of the DeviceInfo.Browser* values
     */
    public URLEncodingUtility(int browserType)
    {
        escapeStyle = (browserType == DeviceInfo.BrowserIE52Mac || browserType == DeviceInfo.BrowserSafari1);
    }

    /**
     * URL encode a value. Letters, digits and - _ . * are kept.
     * @param value the value; null gives null
     * @param componentStyle true writes a space as %20 (the form of encodeURIComponent), false as
     * '+' (the form of an HTML form post)
     */
    public String urlEncode(String value, boolean componentStyle)
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '-' || c == '_' || c == '.' || c == '*')
            {
                buffer.append(c);
            }
            else if (c == ' ' && !componentStyle)
            {
                buffer.append('+');
            }
            else if (c < 0x80)
            {
                appendByte(buffer, c);
            }
            else if (escapeStyle)
            {
                buffer.append("%u");
                buffer.append(HEX.charAt((c >> 12) & 0xF)).append(HEX.charAt((c >> 8) & 0xF));
                buffer.append(HEX.charAt((c >> 4) & 0xF)).append(HEX.charAt(c & 0xF));
            }
            else
            {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < value.length() && Character.isLowSurrogate(value.charAt(end)))
                {
                    end++;
                }
                byte[] bytes;
                try
                {
                    bytes = value.substring(i, end).getBytes("UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new IllegalStateException(e.getMessage());
                }
                for (int k = 0; k < bytes.length; k++)
                {
                    appendByte(buffer, bytes[k] & 0xFF);
                }
                i = end - 1;
            }
        }
        return buffer.toString();
    }

    /**
     * Decode a value that {@link #urlEncode} or a browser encoded, reading %XX bytes as UTF-8.
     */
    public String urlDecode(String value)
    {
        try
        {
            return urlDecode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Decode a URL encoded value: '+' becomes a space, a run of %XX bytes is read in the given
     * character set and %uXXXX is one character. A '%' not followed by a valid code is kept.
     * @param value the value; null gives null
     * @param encoding the character set of the %XX bytes
     * @throws UnsupportedEncodingException if the character set is unknown
     */
    public static String urlDecode(String value, String encoding) throws UnsupportedEncodingException
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(value.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < value.length())
        {
            char c = value.charAt(i);
            if (c == '%' && i + 1 < value.length() && (value.charAt(i + 1) == 'u' || value.charAt(i + 1) == 'U')
                && hex(value, i + 2, 4) >= 0)
            {
                flush(bytes, buffer, encoding);
                buffer.append((char) hex(value, i + 2, 4));
                i += 6;
            }
            else if (c == '%' && hex(value, i + 1, 2) >= 0)
            {
                bytes.write(hex(value, i + 1, 2));
                i += 3;
            }
            else
            {
                flush(bytes, buffer, encoding);
                buffer.append(c == '+' ? ' ' : c);
                i++;
            }
        }
        flush(bytes, buffer, encoding);
        return buffer.toString();
    }

    private static void appendByte(StringBuffer buffer, int b)
    {
        buffer.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
    }

    private static int hex(String s, int start, int length)
    {
        if (start + length > s.length())
        {
            return -1;
        }
        int v = 0;
        for (int k = start; k < start + length; k++)
        {
            int d = Character.digit(s.charAt(k), 16);
            if (d < 0)
            {
                return -1;
            }
            v = v * 16 + d;
        }
        return v;
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuffer buffer, String encoding) throws UnsupportedEncodingException
    {
        if (bytes.size() > 0)
        {
            buffer.append(new String(bytes.toByteArray(), encoding));
            bytes.reset();
        }
    }
}
