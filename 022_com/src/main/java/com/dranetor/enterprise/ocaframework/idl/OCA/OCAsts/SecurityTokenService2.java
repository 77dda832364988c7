package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

/**
 * The IDL interface SecurityTokenService2: its operations (SecurityTokenService2Operations) on a CORBA object.
 */
public interface SecurityTokenService2 extends SecurityTokenService2Operations, SecurityTokenService, com.dranetor.thirdparty.org.omg.CORBA.Object,
		com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
