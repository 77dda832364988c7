package com.dranetor.report.web.shared;

/**
 * Splits a string at a multi-character separator. Unlike StringTokenizer, the separator is
 * matched as a whole string, and empty tokens between two separators are returned.
 */
public class TokenIterator
{
    private final String text;
    private final String separator;
    private int position = 0;

    public TokenIterator(String text, String separator)
    {
        this.text = text == null ? "" : text;
        this.separator = separator;
        if (this.text.length() == 0)
        {
            position = -1;
        }
    }

    public boolean hasMoreTokens()
    {
        return position >= 0;
    }

    /**
     * @return the next token
     * @throws java.util.NoSuchElementException when no token is left
     */
    public String nextToken()
    {
        if (position < 0)
        {
            throw new java.util.NoSuchElementException();
        }
        int end = text.indexOf(separator, position);
        String token;
        if (end < 0)
        {
            token = text.substring(position);
            position = -1;
        }
        else
        {
            token = text.substring(position, end);
            position = end + separator.length();
        }
        return token;
    }
}
