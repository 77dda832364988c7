package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface SessionBatch (IDL:OCA/OCAs/SessionBatch:3.0).
 */
public interface SessionBatch extends SessionBatchOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
