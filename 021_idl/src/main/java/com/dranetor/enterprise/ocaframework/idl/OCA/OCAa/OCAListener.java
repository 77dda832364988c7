package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

/**
 * The IDL interface OCAListener (IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener:3.0).
 */
public interface OCAListener extends OCAListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
