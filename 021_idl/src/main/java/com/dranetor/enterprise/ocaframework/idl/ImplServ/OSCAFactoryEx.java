package com.dranetor.enterprise.ocaframework.idl.ImplServ;

/**
 * The IDL interface OSCAFactoryEx (IDL:img.seagatesoftware.com/ImplServ/OSCAFactoryEx:3.1).
 */
public interface OSCAFactoryEx extends OSCAFactoryExOperations, com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
