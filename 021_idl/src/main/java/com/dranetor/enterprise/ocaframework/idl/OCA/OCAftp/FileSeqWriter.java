package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

/**
 * The IDL interface FileSeqWriter (IDL:OCA/OCAftp/FileSeqWriter:3.0).
 */
public interface FileSeqWriter extends FileSeqWriterOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
