package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface SessionBatchEx (IDL:OCA/OCAs/SessionBatchEx:3.0).
 */
public interface SessionBatchEx extends SessionBatchExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatch, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
