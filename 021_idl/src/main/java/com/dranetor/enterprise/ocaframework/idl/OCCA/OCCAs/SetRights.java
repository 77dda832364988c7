package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

/**
 * The IDL interface SetRights (IDL:OCCA/OCCAs/SetRights:3.0).
 */
public interface SetRights extends SetRightsOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
