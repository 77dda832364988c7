package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

/**
 * The IDL interface FileStore (IDL:OCA/OCAfs/FileStore:3.0).
 */
public interface FileStore extends FileStoreOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
