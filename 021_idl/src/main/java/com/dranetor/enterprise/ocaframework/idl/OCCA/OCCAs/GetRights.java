package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

/**
 * The IDL interface GetRights (IDL:OCCA/OCCAs/GetRights:3.0).
 */
public interface GetRights extends GetRightsOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
