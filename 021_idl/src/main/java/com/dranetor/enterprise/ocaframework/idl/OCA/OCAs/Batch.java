package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface Batch (IDL:OCA/OCAs/Batch:3.0).
 */
public interface Batch extends BatchOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
