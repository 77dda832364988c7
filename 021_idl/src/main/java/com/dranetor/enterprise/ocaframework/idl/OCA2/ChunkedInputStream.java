package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * The IDL interface ChunkedInputStream (IDL:OCA2/ChunkedInputStream:1.0).
 */
public interface ChunkedInputStream extends ChunkedInputStreamOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
