package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

/**
 * The IDL interface BlockingDocumentConnection (IDL:OCA/OCAras21/BlockingDocumentConnection:1.0).
 */
public interface BlockingDocumentConnection extends BlockingDocumentConnectionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
