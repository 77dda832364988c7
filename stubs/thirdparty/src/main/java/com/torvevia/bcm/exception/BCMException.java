// Stand-in for the platform's crypto library: the error that its calls throw.
package com.torvevia.bcm.exception;

public class BCMException extends Exception
{
    public BCMException(String message)
    {
        super(message);
    }

    public BCMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
