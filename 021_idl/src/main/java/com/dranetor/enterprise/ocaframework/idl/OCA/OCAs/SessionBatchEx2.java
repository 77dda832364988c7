package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * The IDL interface SessionBatchEx2 (IDL:OCA/OCAs/SessionBatchEx2:3.0).
 */
public interface SessionBatchEx2 extends SessionBatchEx2Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
