package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

/**
 * Operations of the IDL interface FileSeqWriterEx, shared by its stub and its skeleton.
 */
public interface FileSeqWriterExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations
{
    void registerSession(String sessionUri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
