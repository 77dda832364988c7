/*
 * Defines an SDKException subtype for security service failures, plus a default variant that
 * passes null message parameters and a null cause to SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public class SecurityServiceException extends SDKException
{
    /**
     * Hands the message parameters and cause on to SDKException.
     */
    public SecurityServiceException(String[] msgParams, Exception e)
    {
        super(msgParams, e);
    }

    public static class DefaultSecurityException extends SecurityServiceException
    {
        public DefaultSecurityException()
        {
            super(null, null);
        }
    }
}
