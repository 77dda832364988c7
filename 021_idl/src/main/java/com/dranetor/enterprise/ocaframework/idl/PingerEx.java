package com.dranetor.enterprise.ocaframework.idl;

/**
 * The IDL interface PingerEx (IDL:PingerEx:3.0).
 */
public interface PingerEx extends PingerExOperations, com.dranetor.enterprise.ocaframework.idl.Pinger, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
