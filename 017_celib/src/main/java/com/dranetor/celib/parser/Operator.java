package com.dranetor.celib.parser;

import java.util.List;

/**
 * A node of a parsed criteria expression: an operator or function name with its ordered
 * arguments, each another Operator or a plain value (String, Integer, Double, NullValue).
 */
public interface Operator
{
    /**
     * @return the operator or function name, e.g. "=", "AND", "UPPER"
     */
    public String getValue();

    public List getArguments();

    /**
     * @return 0 for a function call, 1 for a relational operator, -1 for a reserved word
     */
    public int getType();
}
