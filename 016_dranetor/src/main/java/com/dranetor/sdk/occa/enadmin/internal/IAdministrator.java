package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;

/**
 * Server-level view. The service admin and the general metrics admin are both reached from here.
 * In ServerAdministrator, getName is null before initialize and getServiceAdmin is null before
 * initServiceAdmin.
 */
public interface IAdministrator
{
    /**
     * Retrieves the name of the "Administrator" object. This value is used to uniquely identify a particular
     * "Adminsitrator" object.
     * 
     * @return String - The name of the "Adminsitrator" object.
     */
    String getName();

    /**
     * Retrieves the version of the server.
     * 
     * @return the version of the server.
     * @throws SDKException
     */
    String getVersion() throws SDKException;

    /**
     * Retrieves the names of all of the services running on the server.
     * 
     * @return String[] - list of all of the services.
     * @throws SDKException
     */
    String[] getServiceAdminNames() throws SDKException;

    /**
     * Retrieves the child service object.
     * 
     * @return IServiceAdmin - Service Object.
     * @throws SDKException
     */
    IServiceAdmin getServiceAdmin() throws SDKException;

    /**
     * Retrieves the ISGeneralAdministrator object.
     * 
     * @return IServerGeneralMetrics - ISGeneralAdmin Object.
     * @throws SDKException
     */
    IServerGeneralMetrics getServerGeneralAdmin() throws SDKException;

}
