package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * Holds only the set-up call, so code typed as IAdministrator cannot reach initialize.
 * ServerAdministrator requires admin to be a non-null OCAAdministrator.
 */
public interface IInternalAdminService
{
    /**
     * Initialize method. This method should be called from the child's class
     * 
     * @param adminName -
     *            Name of that administrator object
     * @param admin -
     *            underlying OCAAdministrator
     * @param ocaServiceName -
     *            name of the service which this Admin should deal with
     * @param servInfo -
     *            serviceinfo the holds the metadata for the service
     * @param infoStore -
     *            the info store the service object was read from
     * @throws SDKException
     */
    void initialize(String adminName, Object admin, String ocaServiceName, IInfoObject servInfo, IInternalInfoStore infoStore) throws SDKException;
}
