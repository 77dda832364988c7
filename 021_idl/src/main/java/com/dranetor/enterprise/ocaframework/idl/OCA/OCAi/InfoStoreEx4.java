package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoStoreEx4 (IDL:OCA/OCAi/InfoStoreEx4:3.0).
 */
public interface InfoStoreEx4 extends InfoStoreEx4Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
