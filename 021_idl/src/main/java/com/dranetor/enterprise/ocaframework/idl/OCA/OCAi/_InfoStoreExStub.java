/*
 * Client-side CORBA stub for the InfoStoreEx interface: each of its seven operations either
 * marshals arguments onto a request and reads the reply, or, when the target lives in the same
 * process, calls the servant's operations object directly. Every operation runs the same loop: if
 * the reference is not local it sends through _request and _invoke, resending from scratch on
 * RemarshalException; if local, it asks _servant_preinvoke for the servant and goes round again
 * when that returns null. Replies are read in the order the server writes them: the int result
 * first, then each out parameter into its holder.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, whose delegate supplies _request, _invoke, _is_local and the servant
 * pre/post-invoke calls that every operation below relies on.
 */
public class _InfoStoreExStub extends ObjectImpl implements InfoStoreEx {
    /**
     * Repository ids reported by _ids(), most derived first, so the reference is recognised both
     * as InfoStoreEx and as its base InfoStore.
     */
    private static final String[] ids = new String[] {
        "IDL:OCA/OCAi/InfoStoreEx:3.0",
        "IDL:OCA/OCAi/InfoStore:3.0"
    };

    // Operations interface used for collocated (local) calls
    public static final Class _ob_opsClass = InfoStoreExOperations.class;

    /**
     * Hands out the shared static array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     *  Like query, but also returns an iterator for fetching further results.
     */
    public int queryEx(int requestId, String query, InfoWireObjectsHolder wobjs, InfoObjectWireIteratorHolder iter) throws oca_abuse
    {
        int _request_id = requestId;
        ServantObject _so;
        // The loop exists only for retries: it is left by a return, a thrown exception, or the
        // break once a local servant is obtained.
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // The true flag asks the ORB for a reply stream; without it no result or out
                    // parameters could come back.
                    _out = this._request("queryEx",true);
                    // Marshalling order is part of the wire contract: request id through
                    // hQUERYHelper, then the query as a wide string; reordering would make the
                    // server misread the call.
                    hQUERYHelper.write(_out,_request_id);
                    _out.write_wstring(query);
                    _in = this._invoke(_out);
                    // The result must be read before the out parameters, then wobjs before iter,
                    // matching the reply layout.
                    int _result = _in.read_long();
                    wobjs.value = InfoWireObjectsHelper.read(_in);
                    iter.value = InfoObjectWireIteratorHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    // For a user exception the ORB supplies its repository id and a stream
                    // positioned at the exception body; only oca_abuse has a decoder here, so any
                    // other id is reported as UNKNOWN carrying that id.
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    // Runs on success, on exceptions and on remarshal alike; _in is still null if
                    // the failure came before any reply arrived.
                    this._releaseReply(_in);
                }
                // Reached only after RemarshalException, meaning the ORB wants the request sent
                // again, possibly to a new target, so the stream is rebuilt on the next pass.
                continue;
            }
            // Collocated path: a null result means the servant cannot be used directly right now,
            // so the loop re-checks _is_local instead of calling it.
            _so = _servant_preinvoke("queryEx",_ob_opsClass);
            if (_so != null) break;
        }
        // The holders are passed straight through, so the local servant fills wobjs and iter
        // itself with no marshalling.
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            return _self.queryEx(_request_id, query, wobjs, iter);
        }
        finally {
            // Must pair with _servant_preinvoke and runs even when the servant throws oca_abuse.
            _servant_postinvoke(_so);
        }
    }

    /**
     * Same flow as queryEx, except the reply carries only the result and wobjs, with no iterator
     * to read.
     */
    public int query(int requestId, String query, InfoWireObjectsHolder wobjs) throws oca_abuse
    {
        int _request_id = requestId;
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("query",true);
                    hQUERYHelper.write(_out,_request_id);
                    _out.write_wstring(query);
                    _in = this._invoke(_out);
                    int _result = _in.read_long();
                    wobjs.value = InfoWireObjectsHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("query",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            return _self.query(_request_id, query, wobjs);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Registers a listener with the store; the listener is passed as an object reference, so on
     * the remote path the server receives a reference it can call back on.
     */
    public int register_query(int requestId, String query, int followAfterAbs, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener rq_listener) throws oca_abuse
    {
        int _request_id = requestId;
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("register_query",true);
                    hQUERYHelper.write(_out,_request_id);
                    _out.write_wstring(query);
                    // followAfterAbs goes as a plain long after the query, and the listener is
                    // written last through its helper.
                    _out.write_long(followAfterAbs);
                    InfoCollectionListenerHelper.write(_out,rq_listener);
                    _in = this._invoke(_out);
                    // Only the int result is in the reply; there are no out parameters to read.
                    return _in.read_long();
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("register_query",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            return _self.register_query(_request_id, query, followAfterAbs, rq_listener);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Sends only the id, written with hQUERYHelper like the query calls.
     */
    public void unregister_query(int iRequestID) throws oca_abuse
    {
        int _request_id = iRequestID;
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("unregister_query",true);
                    hQUERYHelper.write(_out,_request_id);
                    _in = this._invoke(_out);
                    // The reply body is empty, so success is simply _invoke returning without an
                    // exception.
                    return;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("unregister_query",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            _self.unregister_query(_request_id);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Sends a batch of objects and returns the server's copies in wrobjs; the input array is not
     * updated by the remote path.
     */
    public int commit(int requestId, info_wire_ob[] wobjs, InfoWireObjectsHolder wrobjs) throws oca_abuse
    {
        int _request_id = requestId;
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("commit",true);
                    // Unlike the query calls, the id is written with hREQUESTHelper, followed by
                    // the outgoing objects.
                    hREQUESTHelper.write(_out,_request_id);
                    InfoWireObjectsHelper.write(_out,wobjs);
                    _in = this._invoke(_out);
                    int _result = _in.read_long();
                    // Returned objects land in the separate holder, so callers must read
                    // wrobjs.value to see what the server sent back.
                    wrobjs.value = InfoWireObjectsHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("commit",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            return _self.commit(_request_id, wobjs, wrobjs);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Returns an int result and fills verificationIDs with the ids read from the reply.
     */
    public int prepare_commit(int requestId, InfoWireObjectIDsHolder verificationIDs) throws oca_abuse
    {
        int _request_id = requestId;
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("prepare_commit",true);
                    // Here the id is written as a raw long with no helper, so it occupies four
                    // bytes on the wire in the same slot the other calls fill through their
                    // helpers.
                    _out.write_long(_request_id);
                    _in = this._invoke(_out);
                    int _result = _in.read_long();
                    // verificationIDs is overwritten only after the result is read; if the call
                    // fails its holder keeps whatever value it had.
                    verificationIDs.value = InfoWireObjectIDsHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_in);
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("prepare_commit",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            return _self.prepare_commit(_request_id, verificationIDs);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Takes no arguments and declares no user exceptions, so the request body is empty.
     */
    public void free()
    {
        ServantObject _so;
        while (true) {
            if (!this._is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = this._request("free",true);
                    _in = this._invoke(_out);
                    return;
                }
                catch (RemarshalException _rx) {}
                catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    // Since free declares no user exceptions, every ApplicationException, whatever
                    // its id, is reported as UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                finally {
                    this._releaseReply(_in);
                }
                continue;
            }
            _so = _servant_preinvoke("free",_ob_opsClass);
            if (_so != null) break;
        }
        InfoStoreExOperations _self = (InfoStoreExOperations) _so.servant;
        try {
            // The local servant is called without a return value, matching the empty reply on the
            // remote path.
            _self.free();
        }
        finally {
            _servant_postinvoke(_so);
        }
    }

}
