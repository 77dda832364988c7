package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface BlockingReportSourceEx (IDL:OCA/OCAcr/BlockingReportSourceEx:1.0).
 */
public interface BlockingReportSourceEx extends BlockingReportSourceExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSource, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
