package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

/**
 * The IDL interface FileSeqWriterEx (IDL:OCA/OCAftp/FileSeqWriterEx:3.0).
 */
public interface FileSeqWriterEx extends FileSeqWriterExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
