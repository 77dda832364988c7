package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface LogonEx (IDL:OCA/OCAs/LogonEx:3.0).
 */
public interface LogonEx extends LogonExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Logon, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
