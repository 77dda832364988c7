package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface PageChildWorker (IDL:OCA/OCAcr/PageChildWorker:1.0).
 */
public interface PageChildWorker extends PageChildWorkerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
