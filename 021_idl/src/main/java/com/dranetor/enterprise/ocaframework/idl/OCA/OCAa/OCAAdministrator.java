package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

/**
 * The IDL interface OCAAdministrator (IDL:img.seagatesoftware.com/OCA/OCAa/OCAAdministrator:3.0).
 */
public interface OCAAdministrator extends OCAAdministratorOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
