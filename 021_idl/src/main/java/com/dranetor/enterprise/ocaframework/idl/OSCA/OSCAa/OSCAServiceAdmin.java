package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

/**
 * The IDL interface OSCAServiceAdmin (IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAServiceAdmin:3.0).
 */
public interface OSCAServiceAdmin extends OSCAServiceAdminOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
