package com.dranetor.sdk.occa.ras21.serialization.oburl;

/**
 * Reverses URLEncodingWriter: '+' becomes a space, %XX and %uXXXX become the character with that
 * hex code, and every other character passes through. A malformed escape throws
 * IllegalArgumentException.
 */
public class URLDecoder
{
    public static String decode(String s)
    {
        StringBuffer res = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (c == '+')
            {
                res.append(' ');
                i++;
            }
            else if (c == '%')
            {
                int digits = 2;
                int start = i + 1;
                if (start < s.length() && s.charAt(start) == 'u')
                {
                    digits = 4;
                    start++;
                }
                if (start + digits > s.length())
                    throw new IllegalArgumentException("incomplete escape at " + i + " in " + s);
                res.append((char) Integer.parseInt(s.substring(start, start + digits), 16));
                i = start + digits;
            }
            else
            {
                res.append(c);
                i++;
            }
        }
        return res.toString();
    }
}
