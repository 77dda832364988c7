package com.dranetor.enterprise.ocaframework.idl;

/**
 * The IDL interface Pinger (IDL:Pinger:1.0).
 */
public interface Pinger extends PingerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
