package com.dranetor.enterprise.ocaframework.idl;

/**
 * The IDL interface Components (IDL:Components:1.0).
 */
public interface Components extends ComponentsOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
