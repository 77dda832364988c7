package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

/**
 * The IDL interface OSCAAdministrator (IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAAdministrator:3.0).
 */
public interface OSCAAdministrator extends OSCAAdministratorOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
