package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface ReportSourceEx (IDL:OCA/OCAcr/ReportSourceEx:1.0).
 */
public interface ReportSourceEx extends ReportSourceExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
