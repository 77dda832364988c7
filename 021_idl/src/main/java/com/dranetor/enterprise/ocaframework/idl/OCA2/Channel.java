package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * The IDL interface Channel (IDL:OCA2/Channel:1.0).
 */
public interface Channel extends ChannelOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
