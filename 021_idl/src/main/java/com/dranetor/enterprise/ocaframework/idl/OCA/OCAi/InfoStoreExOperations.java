/*
 * Extends InfoStoreOperations and declares again five of its six operations with identical types,
 * leaving out only free. Because the signatures match, one implementation method serves both
 * interfaces. The one new operation is queryEx.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface InfoStoreEx, shared by its stub and its skeleton.
 */
public interface InfoStoreExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations
{
    /**
     * This takes the same arguments as query but adds a second out holder, an
     * InfoObjectWireIteratorHolder, which the callee fills along with wobjs.
     */
    int queryEx(int requestId, String query, InfoWireObjectsHolder wobjs, InfoObjectWireIteratorHolder iter) throws oca_abuse;

    int query(int requestId, String query, InfoWireObjectsHolder wobjs) throws oca_abuse;

    int register_query(int requestId, String query, int followAfterAbs, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener rq_listener) throws oca_abuse;

    void unregister_query(int iRequestID) throws oca_abuse;

    int commit(int requestId, info_wire_ob[] wobjs, InfoWireObjectsHolder wrobjs) throws oca_abuse;

    int prepare_commit(int requestId, InfoWireObjectIDsHolder verificationIDs) throws oca_abuse;
}
