package com.dranetor.enterprise.ocaframework.idl.OCA;

/**
 * The IDL interface OCAEvent (IDL:img.seagatesoftware.com/OCA/OCAEvent:3.2).
 */
public interface OCAEvent extends OCAEventOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
