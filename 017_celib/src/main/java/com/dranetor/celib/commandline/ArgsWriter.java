package com.dranetor.celib.commandline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the command line of a program from "-name value" arguments, in the order they were
 * first set. A null or empty value gives the bare switch "-name". In the command line text, the
 * program and each value that holds white space are put in double quotes; the main arguments
 * (for Runtime.exec) hold them as they are.
 */
public class ArgsWriter
{
    private final String m_program;
    private final Map m_args = new LinkedHashMap();

    /**
     * A writer of the arguments alone, without a program.
     */
    public ArgsWriter()
    {
        this(null);
    }

    /**
     * @param program the program that the command line starts with
     */
    public ArgsWriter(String program)
    {
        m_program = program;
    }

    /**
     * Sets the argument; setting a name again replaces its value and keeps its place.
     */
    public void setArg(String name, String value)
    {
        m_args.put(name, value);
    }

    /**
     * @return the program (if any) and the arguments as one line
     */
    public String getCommandLine()
    {
        StringBuilder sb = new StringBuilder();
        String[] args = getMainArgs();
        for (int i = 0; i < args.length; i++)
        {
            if (i > 0)
                sb.append(' ');
            sb.append(quote(args[i]));
        }
        return sb.toString();
    }

    /**
     * @return the program (if any), then each switch and the value after it, one element each
     */
    public String[] getMainArgs()
    {
        List list = new ArrayList();
        if (m_program != null)
            list.add(m_program);
        for (Iterator it = m_args.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            list.add("-" + e.getKey());
            String value = (String) e.getValue();
            if (value != null && value.length() > 0)
                list.add(value);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    private static String quote(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            if (Character.isWhitespace(s.charAt(i)))
                return '"' + s + '"';
        }
        return s;
    }
}
