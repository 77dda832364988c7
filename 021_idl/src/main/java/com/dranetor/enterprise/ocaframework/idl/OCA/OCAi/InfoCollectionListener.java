package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoCollectionListener (IDL:OCA/OCAi/InfoCollectionListener:3.0).
 */
public interface InfoCollectionListener extends InfoCollectionListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
