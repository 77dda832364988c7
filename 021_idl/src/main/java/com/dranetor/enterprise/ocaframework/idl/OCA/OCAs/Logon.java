package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface Logon (IDL:OCA/OCAs/Logon:3.0).
 */
public interface Logon extends LogonOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
