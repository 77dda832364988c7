package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface LogonEx3 (IDL:OCA/OCAs/LogonEx3:3.0).
 */
public interface LogonEx3 extends LogonEx3Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
