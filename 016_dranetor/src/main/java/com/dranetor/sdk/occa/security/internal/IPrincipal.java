package com.dranetor.sdk.occa.security.internal;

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
    String getID();

    /**
     * Get the principal name.
     * 
     * @return the name of the principal.
     */
    String getName();
}
