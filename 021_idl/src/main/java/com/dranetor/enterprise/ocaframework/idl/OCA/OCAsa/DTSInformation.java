package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

/**
 * The IDL interface DTSInformation (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation:2.0).
 */
public interface DTSInformation extends DTSInformationOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
