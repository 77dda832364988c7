/*
 * Lists the operations InfoStoreEx2 adds to InfoStoreExOperations, so an implementation must
 * supply these plus the inherited ones. Each may raise oca_abuse, and values beyond the int result
 * come back by setting the value field of a Holder argument.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface InfoStoreEx2, shared by its stub and its skeleton.
 */
public interface InfoStoreEx2Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations
{
    int prepare_commitEx2(int commitId, InfoWireObjectIDExsHolder ids) throws oca_abuse;

    void getUIDs(int commitId, UIDsHolder uids) throws oca_abuse;

    /**
     * Besides objects, queryEx can hand back an InfoObjectWireIterator through iterator, which
     * query lacks.
     */
    int queryEx(int query, String expression, InfoWireObjectsHolder objects, InfoObjectWireIteratorHolder iterator) throws oca_abuse;

    int query(int query, String expression, InfoWireObjectsHolder objects) throws oca_abuse;

    int register_query(int query, String expression, int window_size, InfoCollectionListener listener) throws oca_abuse;

    void unregister_query(int query) throws oca_abuse;

    /**
     * newObjects goes in as a plain array, while oldObjects is an out holder.
     */
    int commit(int request, info_wire_ob[] newObjects, InfoWireObjectsHolder oldObjects) throws oca_abuse;

    int prepare_commit(int commitId, InfoWireObjectIDsHolder ids) throws oca_abuse;
}
