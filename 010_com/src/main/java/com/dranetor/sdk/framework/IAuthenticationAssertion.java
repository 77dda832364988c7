package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A principal that authenticates with an authentication token issued for a CMS.
 */
public interface IAuthenticationAssertion extends Principal
{
    /**
     * Common authentication user identity name.
     */
    public static final String AUTHENTICATION_USER_NAME = "Authentication_User";

    /**
     * Get the CMS name
     * 
     * @return The CMS name
     */
    public String getCMSName();

    /**
     * Get the authentication token
     * 
     * @return The authentication token
     */
    public String getAuthenticationToken();
}
