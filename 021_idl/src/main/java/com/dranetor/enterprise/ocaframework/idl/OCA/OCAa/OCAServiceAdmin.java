package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

/**
 * The IDL interface OCAServiceAdmin (IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0).
 */
public interface OCAServiceAdmin extends OCAServiceAdminOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
