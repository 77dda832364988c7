package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;



/**
 * Operations of the IDL interface SessionManager, shared by its stub and its skeleton.
 */
public interface SessionManagerOperations
{
    int UserLogon(String ocaInitString, String userName, String userAuth, String userAuthType, ClientSecurityHolder clientSecurity) throws SecAbuseException;

    void free();
}
