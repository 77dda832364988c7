package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

/**
 * The IDL interface SessionManager (IDL:OCCA/OCCAs/SessionManager:3.0).
 */
public interface SessionManager extends SessionManagerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
