/*
 * Adds one call to the inherited administrator operations: getServiceAdmin maps a service name to
 * an OCAServiceAdmin reference or raises oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.SeqOCAServiceAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface OSCAAdministrator, shared by its stub and its skeleton.
 */
public interface OSCAAdministratorOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations
{
    /**
     * Callers receive the base OCAServiceAdmin type, not OSCAServiceAdmin.
     */
    OCAServiceAdmin getServiceAdmin(String svcName) throws oca_abuse;
}
