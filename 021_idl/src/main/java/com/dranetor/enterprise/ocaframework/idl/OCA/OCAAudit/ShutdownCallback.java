package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit;

/**
 * The IDL interface ShutdownCallback (IDL:OCA/OCAAudit/ShutdownCallback:1.0).
 */
public interface ShutdownCallback extends ShutdownCallbackOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
