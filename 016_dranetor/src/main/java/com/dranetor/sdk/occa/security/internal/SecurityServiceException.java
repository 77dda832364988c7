package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public class SecurityServiceException extends SDKException
{
    /**
     * Both constructors hand null to SDKException whatever arguments they receive.
     */
    public SecurityServiceException(String[] msgParams, Exception e)
    {
        super(null, null);
    }

    public static class DefaultSecurityException extends SecurityServiceException
    {
        public DefaultSecurityException()
        {
            super(null, null);
        }
    }
}
