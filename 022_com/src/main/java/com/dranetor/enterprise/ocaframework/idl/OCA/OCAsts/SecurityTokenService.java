package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

/**
 * The IDL interface SecurityTokenService: its operations (SecurityTokenServiceOperations) on a CORBA object.
 */
public interface SecurityTokenService extends SecurityTokenServiceOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
		com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
