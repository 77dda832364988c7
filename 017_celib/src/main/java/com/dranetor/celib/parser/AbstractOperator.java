package com.dranetor.celib.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parse-tree node: m_value is the operator or function name and m_arguments holds its ordered
 * operands.
 */
abstract class AbstractOperator implements Operator
{
    // The m_arguments are ordered, and each m_arguments can be an instance of
    // AbstractOperator or a simple type (e.g. Integer).
    private List m_arguments = new ArrayList();
    private String m_value;

    protected AbstractOperator(String value)
    {
        m_value = value;
    }

    /**
     * Constructs an op that knows its argument count; the argument slots
     * start out as null until they are set.
     */
    protected AbstractOperator(String value, int args)
    {
        // Null slots let fixed-arity subclasses fill arguments by index with List.set, which
        // throws on positions not yet present.
        for (int i = 0 ; i < args ; i++)
        {
            m_arguments.add(null);
        }
        m_value = value;
    }

    /* (non-Javadoc)
     * @see com.dranetor.celib.parser.Operator#getValue()
     */
    public String getValue()
    {
        return m_value;
    }

    protected void setValue(String value)
    {
        m_value = value;
    }

    protected void addAll(List args)
    {
        m_arguments.addAll(args);
    }

    protected void clearArgs()
    {
        m_arguments.clear();
    }

    /* (non-Javadoc)
     * @see com.dranetor.celib.parser.Operator#getArguments()
     */
    public List getArguments()
    {
        // Returns the live list, so changes made by callers alter this operator.
        return m_arguments;
    }

    // Map abstract op as expressions formatted like a function,
    // e.g. type(1,2,3)  (relational op have two args)
    public String toString()
    {
        StringBuffer buf = new StringBuffer(m_value);
        buf.append("(");
        if (m_arguments.size() != 0)
        {
            for (Iterator iter = m_arguments.iterator(); iter.hasNext();)
            {
                Object value = iter.next();
                // Every slot must be set before printing; a null argument throws
                // NullPointerException.
                buf.append(value.toString());
                if (iter.hasNext())
                {
                    buf.append(",");
                }
            }
        }
        buf.append(")");
        return buf.toString();
    }

}
