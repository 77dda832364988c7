package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface SessionBatchEx3 (IDL:OCA/OCAs/SessionBatchEx3:3.0).
 */
public interface SessionBatchEx3 extends SessionBatchEx3Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
