package com.dranetor.sdk.occa.enadmin.internal;

/**
 * Holds only the set-up call of a typed service admin, so code typed as IServiceAdmin cannot
 * reach initialize.
 */
public interface IInternalServiceAdmin
{
    /**
     * Initialize method. The typed service admin forwards its calls to the given service admin.
     * 
     * @param serviceAdmin -
     *            the service admin of the server, as the server administrator returns it
     */
    void initialize(Object serviceAdmin);
}
