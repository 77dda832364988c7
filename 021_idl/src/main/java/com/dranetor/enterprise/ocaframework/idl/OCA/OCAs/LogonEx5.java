package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface LogonEx5 (IDL:OCA/OCAs/LogonEx5:3.0).
 */
public interface LogonEx5 extends LogonEx5Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
