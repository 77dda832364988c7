package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

/**
 * The IDL interface OCADiagnosticsListener (IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsListener:1.0).
 */
public interface OCADiagnosticsListener extends OCADiagnosticsListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
