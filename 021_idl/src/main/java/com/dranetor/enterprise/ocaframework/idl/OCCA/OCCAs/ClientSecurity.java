package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

/**
 * The IDL interface ClientSecurity (IDL:OCCA/OCCAs/ClientSecurity:3.0).
 */
public interface ClientSecurity extends ClientSecurityOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
