package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

/**
 * The IDL interface DTSRequest (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSRequest:2.0).
 */
public interface DTSRequest extends DTSRequestOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
