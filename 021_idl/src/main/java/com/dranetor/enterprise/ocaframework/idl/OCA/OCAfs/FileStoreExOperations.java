package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

/**
 * Operations of the IDL interface FileStoreEx, shared by its stub and its skeleton.
 */
public interface FileStoreExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations
{
    com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter checkoutForAppend(String sourcePath, double offset) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
