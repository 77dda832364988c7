/*
 * Declares the InfoStoreEx3 operations on top of InfoStoreEx2Operations, so one servant class
 * implements the whole chain. The Ex3 forms take one more int after the first argument than the
 * earlier forms and use the Ex3 wire types. Each Holder parameter is an out argument that the
 * callee fills and the caller reads after the call returns. The closing block repeats signatures
 * that InfoStoreExOperations declares with the same types, so one implementation method satisfies
 * both.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface InfoStoreEx3, shared by its stub and its skeleton.
 */
public interface InfoStoreEx3Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations
{
    /**
     * This has the same shape as queryEx(int, String, holder, holder), with the extra int _ob_a1
     * second and InfoWireObjects3Holder and InfoObjectWireIteratorEx3Holder as the results.
     */
    int queryEx3(final int _ob_a0, final int _ob_a1, final String _ob_a2, final InfoWireObjects3Holder _ob_ah3, final InfoObjectWireIteratorEx3Holder _ob_ah4) throws oca_abuse;

    /**
     * commit's counterpart, taking info_wire_ob3[] in and returning InfoWireObjects3Holder.
     */
    int commitEx3(final int _ob_a0, final int _ob_a1, final info_wire_ob3[] _ob_a2, final InfoWireObjects3Holder _ob_ah3) throws oca_abuse;

    /**
     * This fills an InfoWireObjectIDExsHolder, whose value is ObjectID_Ex[], while prepare_commit
     * fills InfoWireObjectIDsHolder, whose value is a plain int[].
     */
    int prepare_commitEx3(final int _ob_a0, final int _ob_a1, final InfoWireObjectIDExsHolder _ob_ah2) throws oca_abuse;

    /**
     * This is the only operation in this interface that declares no oca_abuse.
     */
    void freeEx3(final int _ob_a0);

    void getUIDsEx3(final int _ob_a0, final int _ob_a1, final UIDsHolder _ob_ah2) throws oca_abuse;

    int prepare_commitEx2(final int _ob_a0, final InfoWireObjectIDExsHolder _ob_ah1) throws oca_abuse;

    void getUIDs(final int _ob_a0, final UIDsHolder _ob_ah1) throws oca_abuse;

    /**
     * From here on, each signature matches one in InfoStoreExOperations.
     */
    int queryEx(final int _ob_a0, final String _ob_a1, final InfoWireObjectsHolder _ob_ah2, final InfoObjectWireIteratorHolder _ob_ah3) throws oca_abuse;

    int query(final int _ob_a0, final String _ob_a1, final InfoWireObjectsHolder _ob_ah2) throws oca_abuse;

    int register_query(final int _ob_a0, final String _ob_a1, final int _ob_a2, final InfoCollectionListener _ob_a3) throws oca_abuse;

    void unregister_query(final int _ob_a0) throws oca_abuse;

    int commit(final int _ob_a0, final info_wire_ob[] _ob_a1, final InfoWireObjectsHolder _ob_ah2) throws oca_abuse;

    int prepare_commit(final int _ob_a0, final InfoWireObjectIDsHolder _ob_ah1) throws oca_abuse;
}
