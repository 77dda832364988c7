package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface ReportSourceRepository (IDL:OCA/OCAcr/ReportSourceRepository:3.0).
 */
public interface ReportSourceRepository extends ReportSourceRepositoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
