package com.dranetor.webapp.exception;

/**
 * Thrown when the web application framework cannot do what a page or tag asks of it.
 */
public class WebException extends Exception
{
    public WebException(String message)
    {
        super(message);
    }

    public WebException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
