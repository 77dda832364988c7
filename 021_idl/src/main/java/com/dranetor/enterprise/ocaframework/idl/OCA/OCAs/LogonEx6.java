package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface LogonEx6 (IDL:OCA/OCAs/LogonEx6:3.0).
 */
public interface LogonEx6 extends LogonEx6Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
