package com.dranetor.celib.stringhandler;

import com.dranetor.celib.exception.SILibException;

/**
 * A string could not be packed or unpacked.
 */
public class StringHandlerException extends SILibException
{
    public StringHandlerException(String message)
    {
        super(message);
    }

    /**
     * The key does not have the size that the crypto system needs.
     */
    public static class WrongKeySize extends StringHandlerException
    {
        public WrongKeySize(int expectedSize)
        {
            super("the key must have " + expectedSize + " bytes");
        }
    }

    /**
     * The packed string is damaged or was packed with another key.
     */
    public static class UnpackFailed extends StringHandlerException
    {
        public UnpackFailed()
        {
            super("the string cannot be unpacked");
        }
    }

    /**
     * Anything else that went wrong.
     */
    public static class Unexpected extends StringHandlerException
    {
        public Unexpected(String message)
        {
            super(message);
        }
    }
}
