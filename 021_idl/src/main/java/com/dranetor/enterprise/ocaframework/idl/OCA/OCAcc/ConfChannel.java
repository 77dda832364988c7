package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc;

/**
 * The IDL interface ConfChannel (IDL:OCA/OCAcc/ConfChannel:1.0).
 */
public interface ConfChannel extends ConfChannelOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
