/*
 * Declares the base InfoStore operations that the Ex interfaces extend. query and commit return an
 * int and pass their objects back through an InfoWireObjectsHolder. prepare_commit fills an
 * InfoWireObjectIDsHolder. register_query takes an InfoCollectionListener, while unregister_query
 * takes one int.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface InfoStore, shared by its stub and its skeleton.
 */
public interface InfoStoreOperations
{
    int query(int requestType, String query, InfoWireObjectsHolder result) throws oca_abuse;

    int register_query(int requestType, String query, int queryFlags, InfoCollectionListener queryCallback) throws oca_abuse;

    void unregister_query(int requestType) throws oca_abuse;

    int commit(int request, info_wire_ob[] objects, InfoWireObjectsHolder result) throws oca_abuse;

    int prepare_commit(int request, InfoWireObjectIDsHolder allObjectIDs) throws oca_abuse;

    /**
     * This is the only operation here with no arguments and no declared oca_abuse.
     */
    void free();
}
