package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoStoreEx3 (IDL:OCA/OCAi/InfoStoreEx3:3.0).
 */
public interface InfoStoreEx3 extends InfoStoreEx3Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
