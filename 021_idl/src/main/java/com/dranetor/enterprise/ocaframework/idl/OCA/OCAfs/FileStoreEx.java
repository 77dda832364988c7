package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

/**
 * The IDL interface FileStoreEx (IDL:OCA/OCAfs/FileStoreEx:3.0).
 */
public interface FileStoreEx extends FileStoreExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStore, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
