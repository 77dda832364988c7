package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoStoreEx2 (IDL:OCA/OCAi/InfoStoreEx2:3.0).
 */
public interface InfoStoreEx2 extends InfoStoreEx2Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
