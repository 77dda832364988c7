package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

/**
 * The IDL interface OCADiagnostics (IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnostics:1.0).
 */
public interface OCADiagnostics extends OCADiagnosticsOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
