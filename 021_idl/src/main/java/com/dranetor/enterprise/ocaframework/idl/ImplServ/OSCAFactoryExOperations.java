package com.dranetor.enterprise.ocaframework.idl.ImplServ;

/**
 * Operations of the IDL interface OSCAFactoryEx, shared by its stub and its skeleton.
 */
public interface OSCAFactoryExOperations extends com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations
{
    com.dranetor.thirdparty.org.omg.CORBA.Object newServiceEx(String serviceName, String uri, String props, com.dranetor.thirdparty.org.omg.CORBA.StringHolder outProps) throws com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
}
