package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

/**
 * The IDL interface FileSeqReader (IDL:OCA/OCAftp/FileSeqReader:3.0).
 */
public interface FileSeqReader extends FileSeqReaderOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
