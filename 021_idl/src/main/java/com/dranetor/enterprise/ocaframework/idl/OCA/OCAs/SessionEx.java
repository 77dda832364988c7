package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface SessionEx (IDL:OCA/OCAs/SessionEx:3.0).
 */
public interface SessionEx extends SessionExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
