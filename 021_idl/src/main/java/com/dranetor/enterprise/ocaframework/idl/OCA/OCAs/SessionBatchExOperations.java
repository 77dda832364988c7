package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface SessionBatchEx, shared by its stub and its skeleton.
 */
public interface SessionBatchExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations
{
    void processSerializedBatch(byte[] input, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder output) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
