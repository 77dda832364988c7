/*
 * Client-side proxy for InfoStoreEx4 that extends _InfoStoreEx3Stub with commitEx4 and batchQuery.
 * Each method loops. When the target is remote, it marshals the arguments, invokes, and decodes
 * the return value and out arguments from the reply. When the target is local, it borrows the
 * servant through _servant_preinvoke and calls it directly. Both paths restart from the top of the
 * loop, so the local-or-remote choice is made afresh on every attempt.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Stub for the IDL interface InfoStoreEx4. A remote object gets each call marshalled through the ORB; a
 * servant in the same process is called directly.
 */
public class _InfoStoreEx4Stub extends _InfoStoreEx3Stub implements InfoStoreEx4
{
    /**
     * The most derived repository id first, then the ids of the interfaces it inherits.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAi/InfoStoreEx4:3.0", "IDL:OCA/OCAi/InfoStoreEx3:3.0", "IDL:OCA/OCAi/InfoStoreEx2:3.0", "IDL:OCA/OCAi/InfoStoreEx:3.0", "IDL:OCA/OCAi/InfoStore:3.0" };

    /**
     * Returns the shared static array itself, not a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    /**
     * Handed to _servant_preinvoke as the expected servant type; the local path then casts the
     * servant to InfoStoreEx4Operations.
     */
    public static final Class _ob_opsClass = InfoStoreEx4Operations.class;

    public int commitEx4(int requestId, int commitArg, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[] objects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder result, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder errors, com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder warnings) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The loop exits only by returning or throwing; a remarshal request or a missing local
        // servant sends control back here.
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("commitEx4", true);
                    _output.write_ulong(requestId);
                    _output.write_ulong(commitArg);
                    com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Helper.write(_output, objects);
                    _input = _invoke(_output);
                    // The reply carries the return value first, then the out arguments result,
                    // errors and warnings in declaration order, so these reads must stay in this
                    // sequence.
                    int _result = _input.read_ulong();
                    // Out arguments are delivered by assigning each holder's value, so every
                    // holder must be non-null on entry.
                    result.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Helper.read(_input);
                    errors.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHelper.read(_input);
                    warnings.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHelper.read(_input);
                    return _result;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    // A user exception arrives as an ApplicationException whose repository id
                    // selects the decoder. oca_abuse is the only declared exception, so any other
                    // id becomes UNKNOWN.
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs on success, on every exception and before a retry, so the reply stream
                    // is handed back each time. _input is still null here if the failure came
                    // before a reply.
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("commitEx4", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            // The servant runs in this process, so it receives the holders by reference and fills
            // them directly; no reply is decoded.
            InfoStoreEx4Operations _self = (InfoStoreEx4Operations) _so.servant;
            try {
                return _self.commitEx4(requestId, commitArg, objects, result, errors, warnings);
            } finally {
                // Pairs with _servant_preinvoke and runs even when the servant throws, including
                // oca_abuse.
                _servant_postinvoke(_so);
            }
        }
    }

    public void batchQuery(int requestId, String[] queries, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder objects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder iterators) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!_is_local()) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Arguments go on the wire in IDL declaration order.
                    _output = _request("batchQuery", true);
                    _output.write_ulong(requestId);
                    // queries is encoded as a SeqNames sequence right after requestId.
                    com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper.write(_output, queries);
                    _input = _invoke(_output);
                    // objects and then iterators are read in the order the reply lists them, each
                    // decoded as a batch by its own helper.
                    objects.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Helper.read(_input);
                    iterators.value = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Helper.read(_input);
                    return;
                } catch (RemarshalException _exception) {
                    // The request has to be marshalled again, so the loop rebuilds it.
                    continue;
                } catch (ApplicationException _exception) {
                    String _id = _exception.getId();
                    _input = _exception.getInputStream();
                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id()))
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read(_input);
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_input);
                }
            }
            ServantObject _so = _servant_preinvoke("batchQuery", _ob_opsClass);
            // No colocated servant: the loop re-checks _is_local and may take the remote path.
            if (_so == null)
                continue;
            InfoStoreEx4Operations _self = (InfoStoreEx4Operations) _so.servant;
            try {
                // There is no return value; results reach the caller only through the objects and
                // iterators holders.
                _self.batchQuery(requestId, queries, objects, iterators);
                return;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
}
