package com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21;

/**
 * The IDL interface BlockingDocumentConnectionRepository (IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0).
 */
public interface BlockingDocumentConnectionRepository extends BlockingDocumentConnectionRepositoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
