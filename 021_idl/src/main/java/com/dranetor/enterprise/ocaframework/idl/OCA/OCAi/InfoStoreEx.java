package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoStoreEx (IDL:OCA/OCAi/InfoStoreEx:3.0).
 */
public interface InfoStoreEx extends InfoStoreExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
