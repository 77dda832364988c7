package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

/**
 * The IDL interface FileTransfer (IDL:OCA/OCAftp/FileTransfer:3.0).
 */
public interface FileTransfer extends FileTransferOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
