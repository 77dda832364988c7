package com.dranetor.enterprise.ocaframework.idl.ImplServ;

/**
 * The IDL interface OSCAFactory (IDL:img.seagatesoftware.com/ImplServ/OSCAFactory:3.1).
 */
public interface OSCAFactory extends OSCAFactoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
