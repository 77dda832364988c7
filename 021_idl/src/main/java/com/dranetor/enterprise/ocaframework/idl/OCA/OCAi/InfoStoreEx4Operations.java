/*
 * Adds commitEx4 and batchQuery to the InfoStoreEx3 operations. The results of both come back only
 * through their Holder arguments, and both may throw oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

/**
 * Operations of the IDL interface InfoStoreEx4, shared by its stub and its skeleton.
 */
public interface InfoStoreEx4Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations
{
    /**
     * The first four parameters match commitEx3. The two SeqAnyHolder out arguments return errors
     * and warnings as sequences of Any next to result.
     */
    int commitEx4(int requestId, int commitArg, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[] objects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder result, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder errors, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder warnings) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * This takes an array of query strings in one call and returns batch holders for the objects
     * and the iterators.
     */
    void batchQuery(int requestId, String[] queries, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder objects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder iterators) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
