package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface Session (IDL:OCA/OCAs/Session:3.0).
 */
public interface Session extends SessionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
