package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface PageChild (IDL:OCA/OCAcr/PageChild:1.0).
 */
public interface PageChild extends PageChildOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
