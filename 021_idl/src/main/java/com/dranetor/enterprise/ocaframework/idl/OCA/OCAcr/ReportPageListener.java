package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

/**
 * The IDL interface ReportPageListener (IDL:OCA/OCAcr/ReportPageListener:3.0).
 */
public interface ReportPageListener extends ReportPageListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
