package com.dranetor.celib.bag;

import com.dranetor.celib.commandline.ArgsWriter;

/**
 * A bag of named string values, formatted as command line options ("-name value ..." in the
 * order the names were first put, as ArgsWriter writes them). An empty bag formats to "".
 */
public class StringBag
{
    private final ArgsWriter m_writer = new ArgsWriter();

    /**
     * Puts the value under the name; putting a name again replaces its value.
     */
    public void put(String name, String value)
    {
        m_writer.setArg(name, value);
    }

    /**
     * @return the bag as one command line of options
     */
    public String format()
    {
        return m_writer.getCommandLine();
    }
}
