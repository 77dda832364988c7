package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface LogonEx4 (IDL:OCA/OCAs/LogonEx4:3.0).
 */
public interface LogonEx4 extends LogonEx4Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
