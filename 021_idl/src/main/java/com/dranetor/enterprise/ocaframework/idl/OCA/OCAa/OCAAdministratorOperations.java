package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface OCAAdministrator, shared by its stub and its skeleton.
 */
public interface OCAAdministratorOperations
{
    String versionInfo() throws oca_abuse;

    String getVersion() throws oca_abuse;

    String[] getServices() throws oca_abuse;

    OCAServiceAdmin[] getServicesAdmin() throws oca_abuse;

    OCAServiceAdmin getServiceAdmin(String _serviceName) throws oca_abuse;

    void free();
}
