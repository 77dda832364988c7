package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

/**
 * The IDL interface OCADiagnosticsProbeListener (IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsProbeListener:1.0).
 */
public interface OCADiagnosticsProbeListener extends OCADiagnosticsProbeListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
