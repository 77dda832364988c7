package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * The IDL interface InfoObjectWireIterator (IDL:OCA/OCAi/InfoObjectWireIterator:1.0).
 */
public interface InfoObjectWireIterator extends InfoObjectWireIteratorOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
