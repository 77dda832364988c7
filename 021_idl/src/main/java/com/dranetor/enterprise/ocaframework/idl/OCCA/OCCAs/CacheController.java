package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

/**
 * The IDL interface CacheController (IDL:OCCA/OCCAs/CacheController:3.0).
 */
public interface CacheController extends CacheControllerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
