package com.dranetor.celib.parser;

/**
 * The criteria text breaks the expression syntax.
 */
public class ParseException extends Exception
{
    public ParseException(String message)
    {
        super(message);
    }
}
