package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * The IDL interface BIPTransport (IDL:OCA2/BIPTransport:1.0).
 */
public interface BIPTransport extends BIPTransportOperations, com.dranetor.enterprise.ocaframework.idl.OCA2.Channel, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
