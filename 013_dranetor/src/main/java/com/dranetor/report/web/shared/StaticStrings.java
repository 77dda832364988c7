package com.dranetor.report.web.shared;

import java.util.Hashtable;

/**
 * Shared constants and string helpers of the web viewers: event arguments, query strings, names
 * of form fields and text placed into HTML, XML and script.
 */
public final class StaticStrings
{
    /**
     * Value that a prompt form posts for a parameter left empty.
     */
    public static final String PARAM_EMPTY = "__crNull__";

    /**
     * Separator between the values of a multi-value parameter in one form field.
     */
    public static final String PARAM_MULT_SEPARATOR = "__crSep__";

    private StaticStrings()
    {
    }

    /**
     * Split an event argument of the form name=value&amp;name=value into a table, each value URL
     * decoded as UTF-8 (the viewers' commands encode them).
     * @param argument the argument string; null gives an empty table
     * @return the name-to-value table
     */
    public static Hashtable parseArgument(String argument)
    {
        return parseArgument(argument, true);
    }

    /**
     * Split an argument string of the form name=value&amp;name=value into a table. A pair without
     * '=' maps to the empty string; an empty name is skipped, and a later pair replaces an earlier
     * one of the same name.
     * @param argument the argument string; null gives an empty table
     * @param decode whether each value is URL decoded as UTF-8, or kept as given
     * @return the name-to-value table
     */
    public static Hashtable parseArgument(String argument, boolean decode)
    {
        Hashtable table = new Hashtable();
        if (argument == null)
        {
            return table;
        }
        int start = 0;
        while (start <= argument.length())
        {
            int end = argument.indexOf('&', start);
            if (end < 0)
            {
                end = argument.length();
            }
            String pair = argument.substring(start, end);
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (name.length() > 0)
            {
                try
                {
                    table.put(name, decode ? URLEncodingUtility.urlDecode(value, "UTF-8") : value);
                }
                catch (java.io.UnsupportedEncodingException e)
                {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            start = end + 1;
        }
        return table;
    }

    /**
     * Keep only letters, digits and underscores, so that the result can serve as an HTML id, a
     * form field name or a script identifier.
     * @param s the text; null gives null
     */
    public static String removeSpecialCharacters(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_')
            {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Encode text for an XML attribute or element: &amp;, &lt;, &gt;, the double and the single
     * quote become entities.
     * @param s the text; null gives null
     */
    public static String encodeXMLEntityString(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '&':
                buffer.append("&amp;");
                break;
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '"':
                buffer.append("&quot;");
                break;
            case '\'':
                buffer.append("&apos;");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Escape text for a script string literal in double quotes: backslash and double quote get a
     * backslash, line breaks become \n and \r.
     * @param s the text; null gives null
     */
    public static String escapeForInDoubleQuote(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '\\':
                buffer.append("\\\\");
                break;
            case '"':
                buffer.append("\\\"");
                break;
            case '\n':
                buffer.append("\\n");
                break;
            case '\r':
                buffer.append("\\r");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Escape text that goes into a java.text.MessageFormat pattern: each single quote is doubled,
     * so it comes out as a quote. Braces are left alone: the text may carry the pattern's own
     * placeholders, such as {1}.
     * @param s the text; null gives null
     */
    public static String escapeForInMessageFormat(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\'')
            {
                buffer.append("''");
            }
            else
            {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Make a URI ready for a query string to be appended: '?' is added when it has none yet,
     * '&amp;' when it already has a query that does not end in '?' or '&amp;'.
     * @param uri the URI; null counts as empty
     */
    public static String getURIForQueryString(String uri)
    {
        if (uri == null)
        {
            uri = "";
        }
        if (uri.indexOf('?') < 0)
        {
            return uri + "?";
        }
        if (uri.endsWith("?") || uri.endsWith("&"))
        {
            return uri;
        }
        return uri + "&";
    }
}
