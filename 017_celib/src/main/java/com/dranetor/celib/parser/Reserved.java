package com.dranetor.celib.parser;

/**
 * Reserved words such as AND, OR, <, > etc
 */
public class Reserved extends AbstractOperator
{
    public int getType()
    {
        // -1 sets reserved words apart from function calls (0) and relational operators (1).
        return -1;
    }

    public Reserved(String value)
    {
        super(value);
    }
}
