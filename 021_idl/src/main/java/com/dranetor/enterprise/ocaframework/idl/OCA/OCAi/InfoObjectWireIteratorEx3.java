package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoObjectWireIteratorEx3 (IDL:OCA/OCAi/InfoObjectWireIteratorEx3:1.0).
 */
public interface InfoObjectWireIteratorEx3 extends InfoObjectWireIteratorEx3Operations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIterator, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
