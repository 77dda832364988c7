package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface ReportSource (IDL:OCA/OCAcr/ReportSource:3.0).
 */
public interface ReportSource extends ReportSourceOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
