package com.dranetor.sdk.exception;

/**
 * The logon service of a CMS could not be reached or used. The message names the CMS and the
 * failure; the code is that of the cause when the cause is an SDKException.
 */
public class SDKLogonException extends SDKException
{
    public SDKLogonException(String aps, Exception cause)
    {
        super(new String[] { aps, cause.getMessage() }, cause);
    }
}
