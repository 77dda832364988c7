package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * The principal of a user logged on through trusted authentication, for the central management
 * server it names.
 */
public interface ITrustedPrincipal extends Principal
{
    /**
     * @return the name of the central management server the user logs on to
     */
    public String getCMSName();
}
