package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

/**
 * The IDL interface OSCAListener (IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAListener:3.0).
 */
public interface OSCAListener extends OSCAListenerOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
