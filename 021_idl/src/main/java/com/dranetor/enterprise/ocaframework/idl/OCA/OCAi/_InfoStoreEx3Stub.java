/*
 * Client-side proxy for the InfoStoreEx3 remote interface. It turns each Java call into either a
 * marshalled request to a remote object or a direct call on a servant in the same process. While
 * the reference is not local, each operation writes its arguments in a fixed order, invokes the
 * request, reads the return value and then each out parameter from the reply, and starts again
 * when the ORB signals remarshalling. When the reference is local, it gets the servant from
 * _servant_preinvoke, checked against _ob_opsClass, and calls the matching InfoStoreEx3Operations
 * method with the same holders, pairing the call with _servant_postinvoke. A server user exception
 * becomes oca_abuse when its repository id matches, and UNKNOWN otherwise.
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
 * Extends ObjectImpl, so the ORB delegate behind it handles request creation, reply streams and
 * locality checks. Beyond that delegate, the only state is the two static fields at the end.
 */
public class _InfoStoreEx3Stub extends ObjectImpl implements InfoStoreEx3
{
    /**
     * Returns the repository ids this reference answers to, so a type check for any of the four
     * listed interfaces succeeds against this stub. The static array itself is returned and is
     * shared by every instance.
     */
    public String[] _ids() {
        return _ob_ids_;
    }
    
    /**
     * Sends three in arguments and gets back an int plus two out values. On the remote path the
     * holders are assigned only after the int result has been read, ah3 before ah4, so an earlier
     * failure leaves both holders unchanged.
     */
    public int queryEx3(final int _ob_a0, final int _ob_a1, final String _ob_a2, final InfoWireObjects3Holder _ob_ah3, final InfoObjectWireIteratorEx3Holder _ob_ah4) throws oca_abuse {
        // The outer loop exists because _servant_preinvoke can return null. Control then goes
        // round again and re-checks locality, so a call may move between the remote and local
        // paths until one of them completes.
        while (true) {
            // Remote path, repeated for as long as the reference stays non-local; each pass builds
            // a completely fresh request.
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    // Passing true asks for a reply, which the result and holders depend on. The
                    // operation name must match the server's operation name exactly.
                    out = this._request("queryEx3", true);
                    // Arguments go out in declaration order: a long, the hQUERYHelper encoding,
                    // then a wide string. The receiver decodes them in the same order, so
                    // reordering these lines would misalign every following field.
                    out.write_long(_ob_a0);
                    hQUERYHelper.write(out, _ob_a1);
                    out.write_wstring(_ob_a2);
                    in = this._invoke(out);
                    // The reply carries the int result first and the out values after it, so the
                    // result must be read before either holder.
                    final int _ob_r = in.read_long();
                    _ob_ah3.value = InfoWireObjects3Helper.read(in);
                    _ob_ah4.value = InfoObjectWireIteratorEx3Helper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    // An ApplicationException means the server raised a user exception. Its
                    // repository id decides which Java exception is rebuilt from the reply stream.
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    // oca_abuse is the only user exception declared for this operation, so a
                    // matching id is unmarshalled and rethrown. Any other id falls through to an
                    // UNKNOWN whose message ends with that id, for example "Unexpected User
                    // Exception: " followed by the id text.
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    // Runs after success, remarshal and user exception alike, releasing the reply.
                    // At this point in is still null if _invoke itself threw, or is the
                    // exception's stream once a user exception was read.
                    this._releaseReply(in);
                }
                // Reached only after a RemarshalException was swallowed and the reply released.
                // The loop then rebuilds and resends the request: for example, a first attempt
                // told to remarshal leads to a second pass that writes all three arguments again.
                continue;
            }
            // Local path: asks the ORB for the servant in this process, checked against the
            // operations interface class. A null result sends control back to the top of the outer
            // loop.
            final ServantObject _ob_so = this._servant_preinvoke("queryEx3", _ob_opsClass);
            if (_ob_so != null) {
                // The servant is called directly with the caller's own holder objects, so it sets
                // the out values itself without any marshalling.
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.queryEx3(_ob_a0, _ob_a1, _ob_a2, _ob_ah3, _ob_ah4);
                }
                finally {
                    // Runs after every non-null preinvoke, even when the servant throws, so the
                    // ORB can finish its bookkeeping for this call.
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Sends an int, a request handle and an array of objects. It receives an int and an objects
     * holder, whose value is decoded by the same helper type that wrote the array.
     */
    public int commitEx3(final int _ob_a0, final int _ob_a1, final info_wire_ob3[] _ob_a2, final InfoWireObjects3Holder _ob_ah3) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("commitEx3", true);
                    out.write_long(_ob_a0);
                    // The second argument goes through hREQUESTHelper, whereas prepare_commitEx3
                    // writes both of its ints as plain longs. The server reads each argument with
                    // the matching encoding.
                    hREQUESTHelper.write(out, _ob_a1);
                    // The info_wire_ob3 array is marshalled by InfoWireObjects3Helper, and the
                    // reply is decoded by the same helper into the holder.
                    InfoWireObjects3Helper.write(out, _ob_a2);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah3.value = InfoWireObjects3Helper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("commitEx3", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    // Returning from inside the try still runs the finally block, so postinvoke
                    // happens after the servant's result is obtained and before it reaches the
                    // caller.
                    return _ob_self.commitEx3(_ob_a0, _ob_a1, _ob_a2, _ob_ah3);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Two plain longs go out. The reply holds an int followed by an id sequence, which is placed
     * into the holder.
     */
    public int prepare_commitEx3(final int _ob_a0, final int _ob_a1, final InfoWireObjectIDExsHolder _ob_ah2) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("prepare_commitEx3", true);
                    out.write_long(_ob_a0);
                    out.write_long(_ob_a1);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    // The id sequence follows the int in the reply, so it is read only after the
                    // result.
                    _ob_ah2.value = InfoWireObjectIDExsHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("prepare_commitEx3", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.prepare_commitEx3(_ob_a0, _ob_a1, _ob_ah2);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Takes one long and returns nothing. Because the reply carries no values, a normal reply
     * reaching the caller confirms only that the server completed the operation.
     */
    public void freeEx3(final int _ob_a0) {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("freeEx3", true);
                    out.write_long(_ob_a0);
                    in = this._invoke(out);
                    // The reply is empty, but _invoke still waits for it because the request asked
                    // for one, so a server-side failure surfaces here rather than being lost.
                    return;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    // The throws clause has no oca_abuse, so this handler has no typed branch and
                    // every user exception the server raises reaches the caller as UNKNOWN.
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("freeEx3", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    _ob_self.freeEx3(_ob_a0);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
                // A void operation has no return to end the outer loop after a local call, so this
                // break does that job. The non-void methods return from inside the try instead.
                break;
            }
        }
    }
    
    /**
     * Void, but with an out holder: there is no return value, so the reply starts directly with
     * the UID data.
     */
    public void getUIDsEx3(final int _ob_a0, final int _ob_a1, final UIDsHolder _ob_ah2) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("getUIDsEx3", true);
                    out.write_long(_ob_a0);
                    out.write_long(_ob_a1);
                    in = this._invoke(out);
                    // The UID data is decoded by UIDsHelper and stored in the holder before the
                    // method returns; no other value is read from the reply.
                    _ob_ah2.value = UIDsHelper.read(in);
                    return;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("getUIDsEx3", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    _ob_self.getUIDsEx3(_ob_a0, _ob_a1, _ob_ah2);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
                // Leaves the outer loop once the local servant call and postinvoke have finished.
                break;
            }
        }
    }
    
    /**
     * Single-argument counterpart of prepare_commitEx3. It stays callable on this stub because
     * InfoStoreEx2 is among the ids, and it sends one long and reads an int plus an id sequence.
     */
    public int prepare_commitEx2(final int _ob_a0, final InfoWireObjectIDExsHolder _ob_ah1) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("prepare_commitEx2", true);
                    out.write_long(_ob_a0);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah1.value = InfoWireObjectIDExsHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("prepare_commitEx2", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.prepare_commitEx2(_ob_a0, _ob_ah1);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Sends one long and fills the holder from the reply; compared with getUIDsEx3, only the
     * second long argument is missing.
     */
    public void getUIDs(final int _ob_a0, final UIDsHolder _ob_ah1) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("getUIDs", true);
                    out.write_long(_ob_a0);
                    in = this._invoke(out);
                    _ob_ah1.value = UIDsHelper.read(in);
                    return;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("getUIDs", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    _ob_self.getUIDs(_ob_a0, _ob_ah1);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
                break;
            }
        }
    }
    
    /**
     * Same shape as queryEx3, minus the leading long and using the non-Ex3 object and iterator
     * types. Each holder is decoded by its own helper, which must match the type the server
     * actually sends.
     */
    public int queryEx(final int _ob_a0, final String _ob_a1, final InfoWireObjectsHolder _ob_ah2, final InfoObjectWireIteratorHolder _ob_ah3) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("queryEx", true);
                    // Here the query handle is the first argument, so the hQUERYHelper encoding
                    // opens the request instead of following a long.
                    hQUERYHelper.write(out, _ob_a0);
                    out.write_wstring(_ob_a1);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah2.value = InfoWireObjectsHelper.read(in);
                    _ob_ah3.value = InfoObjectWireIteratorHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("queryEx", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.queryEx(_ob_a0, _ob_a1, _ob_ah2, _ob_ah3);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Returns an int and one object holder; unlike queryEx, the reply contains no iterator.
     */
    public int query(final int _ob_a0, final String _ob_a1, final InfoWireObjectsHolder _ob_ah2) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("query", true);
                    hQUERYHelper.write(out, _ob_a0);
                    out.write_wstring(_ob_a1);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah2.value = InfoWireObjectsHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("query", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.query(_ob_a0, _ob_a1, _ob_ah2);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Sends a query handle, a wide string, a long and a listener reference, and reads back only an
     * int, so no holder is involved.
     */
    public int register_query(final int _ob_a0, final String _ob_a1, final int _ob_a2, final InfoCollectionListener _ob_a3) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("register_query", true);
                    hQUERYHelper.write(out, _ob_a0);
                    out.write_wstring(_ob_a1);
                    out.write_long(_ob_a2);
                    // The listener goes out as an object reference written by
                    // InfoCollectionListenerHelper, after the three plain values.
                    InfoCollectionListenerHelper.write(out, _ob_a3);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("register_query", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.register_query(_ob_a0, _ob_a1, _ob_a2, _ob_a3);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Takes the handle through hQUERYHelper, the same encoding register_query uses for its first
     * argument.
     */
    public void unregister_query(final int _ob_a0) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("unregister_query", true);
                    hQUERYHelper.write(out, _ob_a0);
                    in = this._invoke(out);
                    return;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("unregister_query", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    _ob_self.unregister_query(_ob_a0);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
                break;
            }
        }
    }
    
    /**
     * The request handle and the info_wire_ob array go out through hREQUESTHelper and
     * InfoWireObjectsHelper. The reply is an int followed by objects decoded by that same objects
     * helper.
     */
    public int commit(final int _ob_a0, final info_wire_ob[] _ob_a1, final InfoWireObjectsHolder _ob_ah2) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("commit", true);
                    hREQUESTHelper.write(out, _ob_a0);
                    InfoWireObjectsHelper.write(out, _ob_a1);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah2.value = InfoWireObjectsHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("commit", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.commit(_ob_a0, _ob_a1, _ob_ah2);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Reads the id sequence with InfoWireObjectIDsHelper into an InfoWireObjectIDsHolder, not the
     * IDEx variant used by the Ex2 and Ex3 forms.
     */
    public int prepare_commit(final int _ob_a0, final InfoWireObjectIDsHolder _ob_ah1) throws oca_abuse {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    out = this._request("prepare_commit", true);
                    out.write_long(_ob_a0);
                    in = this._invoke(out);
                    final int _ob_r = in.read_long();
                    _ob_ah1.value = InfoWireObjectIDsHelper.read(in);
                    return _ob_r;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    if (_ob_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("prepare_commit", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    return _ob_self.prepare_commit(_ob_a0, _ob_ah1);
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
            }
        }
    }
    
    /**
     * Sends a request with no arguments. Like freeEx3 it declares no user exception, so any user
     * exception in the reply becomes UNKNOWN.
     */
    public void free() {
        while (true) {
            while (!this._is_local()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    // The request body is empty; the operation name alone identifies the call to
                    // the server.
                    out = this._request("free", true);
                    in = this._invoke(out);
                    return;
                }
                catch (RemarshalException ex) {}
                catch (ApplicationException _ob_aex) {
                    final String _ob_id = _ob_aex.getId();
                    in = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally {
                    this._releaseReply(in);
                }
                continue;
            }
            final ServantObject _ob_so = this._servant_preinvoke("free", _ob_opsClass);
            if (_ob_so != null) {
                final InfoStoreEx3Operations _ob_self = (InfoStoreEx3Operations)_ob_so.servant;
                try {
                    _ob_self.free();
                }
                finally {
                    this._servant_postinvoke(_ob_so);
                }
                break;
            }
        }
    }
    
    /**
     * Wraps Class.forName so it can be used inside a static field initializer, which cannot throw
     * a checked exception. A missing class becomes a NoClassDefFoundError that carries the
     * original message and fails initialization of this class.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * InfoStoreEx3 comes first, followed by the three other interfaces this reference answers to,
     * all tagged 3.0; _ids hands out this exact array.
     */
    private static final String[] _ob_ids_ = { "IDL:OCA/OCAi/InfoStoreEx3:3.0", "IDL:OCA/OCAi/InfoStoreEx2:3.0", "IDL:OCA/OCAi/InfoStoreEx:3.0", "IDL:OCA/OCAi/InfoStore:3.0" };
    /**
     * Static initializers run in textual order, and the cache field below has no initializer of
     * its own, so it is still null here. As a result classForName runs once and its result is
     * stored in both fields. Giving the cache field an explicit initializer would reset it after
     * this line without changing _ob_opsClass.
     */
    public static final Class _ob_opsClass = (_InfoStoreEx3Stub.infoStoreEx3OperationsClass != null) ? _InfoStoreEx3Stub.infoStoreEx3OperationsClass : (_InfoStoreEx3Stub.infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations"));
    /**
     * Cache that, in the shown code, is read and written only by the _ob_opsClass initializer
     * above.
     */
    static Class infoStoreEx3OperationsClass;
}
