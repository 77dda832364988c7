package com.dranetor.celib.commandline;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a command line of "-name value" arguments, in the order they were first set. An empty
 * value gives the bare switch "-name"; a value holding white space is put in double quotes; an
 * argument whose value is null is left out.
 */
public class ArgsWriter
{
    private final Map m_args = new LinkedHashMap();

    public ArgsWriter()
    {
    }

    /**
     * Sets the argument; setting a name again replaces its value.
     */
    public void setArg(String name, String value)
    {
        m_args.put(name, value);
    }

    public String getCommandLine()
    {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = m_args.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String value = (String) e.getValue();
            if (value == null)
                continue;
            if (sb.length() > 0)
                sb.append(' ');
            sb.append('-').append(e.getKey());
            if (value.length() == 0)
                continue;
            sb.append(' ');
            boolean quote = false;
            for (int i = 0; i < value.length() && !quote; i++)
                quote = Character.isWhitespace(value.charAt(i));
            if (quote)
                sb.append('"').append(value).append('"');
            else
                sb.append(value);
        }
        return sb.toString();
    }
}
