/*
 * Escapes each character on its way to the wrapped writer, so a name or value can hold '&', '=' or
 * '?' without being split on them. The array and string overloads route every char through
 * write(int), where all escaping happens.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class URLEncodingWriter extends FilterWriter
{
    public URLEncodingWriter(Writer writer)
    {
        super(writer);
    }

    public void write(int c) throws IOException
    {
        // Letters, digits and the characters {, }, -, _, * pass through unchanged;
        // a space becomes '+', all others are escaped as %XX or %uXXXX
        if (c == ' ')
            out.write('+');
        else if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122) || (c >= 48 && c <= 57)
                || c == '{' || c == '}' || c == '-' || c == '_' || c == '*')
        {
            out.write(c);
        }
        else
        {
            out.write('%');
            int at = 1;

            // Chars above 0xff get 'u' and four hex digits, so 0x20AC becomes %u20AC. Lower chars
            // get two digits, so 0xE9 becomes %E9.
            if (c > 0xff)
            {
                at = 3;
                out.write('u');
            }

            for (int k = at; k >= 0; k--)
            {
                // Takes hex digit k, most significant first, and adds 7 past '9' to reach
                // 'A'..'F'. For '.' (0x2E), k=1 gives 2 and k=0 gives 14, which is 62+7=69 'E', so
                // the output is %2E.
                int q = (c & (0xf000 >> ((3 - k) * 4))) >> (k * 4);
                int b = 48 + q;

                if (b > 57)
                    b = b + 7;

                out.write(b);
            }
        }
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        for (int i = off; i < off + len; i++)
        {
            int c = cbuf[i];
            write(c);
        }
    }

    public void write(String s, int off, int len) throws IOException
    {
        for (int i = off; i < off + len; i++)
        {
            int c = s.charAt(i);
            write(c);
        }
    }
}
