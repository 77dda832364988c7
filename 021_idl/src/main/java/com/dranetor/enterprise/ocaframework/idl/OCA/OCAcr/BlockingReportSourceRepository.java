package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface BlockingReportSourceRepository (IDL:OCA/OCAcr/BlockingReportSourceRepository:1.0).
 */
public interface BlockingReportSourceRepository extends BlockingReportSourceRepositoryOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
