package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;

/**
 * Only getID is documented as unique, so compare principals by ID, not name.
 */
public interface IPrincipal
{
    /**
     * Get the principal unique ID.
     * 
     * @return the unique ID of the Principal.
     */
    int getID();

    /**
     * Get the principal name.
     * 
     * @return the name of the principal.
     */
    String getName();

    /**
     * Get the rights set explicitly on an object for the principal.
     * 
     * @return the explicit rights, or null if none were loaded.
     */
    ISecurityRight[] getExplicitRights();

    /**
     * Get the limits set explicitly on an object for the principal.
     * 
     * @return the explicit limits, or null if none were loaded.
     */
    ISecurityLimit[] getExplicitLimits();
}
