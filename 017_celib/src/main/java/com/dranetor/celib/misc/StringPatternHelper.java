package com.dranetor.celib.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of values joined by a separator, where an escape character makes the character after it
 * plain text: format escapes, split cuts at the separators that are not escaped (keeping the
 * escapes), unformat takes the escapes out.
 */
public class StringPatternHelper
{
    private StringPatternHelper()
    {
    }

    /**
     * @return the pieces of s between the separators that are not escaped; the escapes stay in
     * the pieces. An empty s gives one empty piece.
     */
    public static List split(String s, String separator, char escape)
    {
        List pieces = new ArrayList();
        StringBuilder piece = new StringBuilder();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (c == escape && i + 1 < s.length())
            {
                piece.append(c).append(s.charAt(i + 1));
                i += 2;
            }
            else if (separator.length() > 0 && s.startsWith(separator, i))
            {
                pieces.add(piece.toString());
                piece.setLength(0);
                i += separator.length();
            }
            else
            {
                piece.append(c);
                i++;
            }
        }
        pieces.add(piece.toString());
        return pieces;
    }

    /**
     * @return s with the escape character put before each of the symbols and before the escape
     * character itself
     */
    public static String format(String s, char escape, char[] symbols)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            boolean special = c == escape;
            for (int k = 0; k < symbols.length && !special; k++)
                special = c == symbols[k];
            if (special)
                sb.append(escape);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * @return s with each escape taken out, the character after it kept as it is
     */
    public static String unformat(String s, char escape)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == escape && i + 1 < s.length())
                c = s.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }
}
