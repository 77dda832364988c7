package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface BlockingReportSource (IDL:OCA/OCAcr/BlockingReportSource:1.0).
 */
public interface BlockingReportSource extends BlockingReportSourceOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
