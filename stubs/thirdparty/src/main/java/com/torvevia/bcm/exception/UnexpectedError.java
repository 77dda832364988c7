// Stand-in for the platform's crypto library: an internal failure of the library (e.g. no random
// source).
package com.torvevia.bcm.exception;

public class UnexpectedError extends BCMException
{
    public UnexpectedError(String message, Throwable cause)
    {
        super(message, cause);
    }
}
