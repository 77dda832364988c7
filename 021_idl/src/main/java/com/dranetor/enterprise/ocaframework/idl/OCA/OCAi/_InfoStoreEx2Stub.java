/*
 * Client-side CORBA stub that turns each InfoStoreEx2 call into either a remote request or a
 * direct call on an in-process servant. Every operation runs the same retry loop. When the object
 * is not local, it marshals the arguments in order, invokes the request, reads the return value
 * and then the out values into the caller's holders, and releases the reply. When the object is
 * local, it obtains the servant through _servant_preinvoke, calls the matching
 * InfoStoreEx2Operations method and then calls _servant_postinvoke in a finally block. A
 * RemarshalException or a null ServantObject sends control back to the top of the loop, and any
 * user exception other than oca_abuse becomes a CORBA UNKNOWN.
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
 * Extends ObjectImpl so the ORB-supplied delegate provides the request, invoke, reply-release and
 * local-servant hooks used by every method below.
 */
public class _InfoStoreEx2Stub extends ObjectImpl implements InfoStoreEx2 {
    /**
     * Repository ids reported by _ids(): the InfoStoreEx2 id first, followed by the InfoStoreEx
     * and InfoStore ids.
     */
    private static final String[] ids = {
        "IDL:OCA/OCAi/InfoStoreEx2:3.0",
        "IDL:OCA/OCAi/InfoStoreEx:3.0",
        "IDL:OCA/OCAi/InfoStore:3.0"
    };

    /**
     * Returns the shared static array itself rather than a copy, so a caller that modified it
     * would change the ids seen by every instance.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * Operations class handed to _servant_preinvoke as the expected servant type. During static
     * initialisation operationsClass is still null, because static fields start at null and it is
     * assigned only here, so class$ loads the class by name once and both fields end up holding
     * the same Class.
     */
    public final static Class _ob_opsClass = (_InfoStoreEx2Stub.operationsClass == null)
            ? (_InfoStoreEx2Stub.operationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations"))
            : _InfoStoreEx2Stub.operationsClass;
    /**
     * Cache for the loaded operations class; in this class it is written only by the initialiser
     * of _ob_opsClass.
     */
    static Class operationsClass;

    /**
     * Loads a class by its fully qualified name and rethrows ClassNotFoundException as the
     * unchecked NoClassDefFoundError, so a static initialiser can use it without a throws clause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends commitId and returns the server's int result, storing the value decoded by
     * InfoWireObjectIDExsHelper in ids.value; on the local path the servant receives the same
     * holder and fills it itself.
     */
    public int prepare_commitEx2(int commitId, InfoWireObjectIDExsHolder ids) throws oca_abuse {
        // The loop ends only through a return or an exception; a RemarshalException on the remote
        // path or a null ServantObject on the local path leads to another pass.
        while (true) { //retry loop
            // _is_local is tested again on each pass, so a retry can move a call from the remote
            // path to the local one or back.
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    // The true flag marks the request as expecting a response, which is needed
                    // here to obtain the result, the out value and any oca_abuse.
                    _os = this._request("prepare_commitEx2", true);
                    // write_long marshals the Java int as a 32-bit CORBA long, so a commitId of 7
                    // occupies four bytes of the request body.
                    _os.write_long(commitId);
                    _is = this._invoke(_os);
                    // The reply is read in marshal order: the int return value first, then the out
                    // sequence; reading them in the other order would misparse the stream.
                    int _result = _is.read_long();
                    ids.value = InfoWireObjectIDExsHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    // A user exception arrives as ApplicationException, carrying its repository id
                    // and a stream holding the exception body.
                    String _id = _ax.getId();
                    // Storing the exception's stream in _is makes the finally block release it
                    // after the helper below has read from it.
                    _is = _ax.getInputStream();
                    // oca_abuse is the only user exception this operation decodes; any other id is
                    // rethrown as UNKNOWN with the id in its message.
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    // Runs after a return, a thrown exception, or a caught RemarshalException
                    // before the next pass; _is can still be null here when _invoke threw.
                    this._releaseReply(_is);
                }
            } else { //servant is local
                // Requests the in-process servant, typed by the operations class; a null result
                // skips the rest of this pass, and the loop tests _is_local again.
                ServantObject _so = this._servant_preinvoke("prepare_commitEx2", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                // The cast depends on the servant implementing InfoStoreEx2Operations, the class
                // that was passed to _servant_preinvoke.
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    return _self.prepare_commitEx2(commitId, ids);
                } finally {
                    // Pairs with the successful _servant_preinvoke above and runs even when the
                    // servant throws oca_abuse or a runtime exception.
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Same flow as prepare_commitEx2 but without a return value: the reply carries only the value
     * decoded by UIDsHelper into uids.value.
     */
    public void getUIDs(int commitId, UIDsHolder uids) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("getUIDs", true);
                    _os.write_long(commitId);
                    _is = this._invoke(_os);
                    uids.value = UIDsHelper.read(_is);
                    // Returning inside the try still runs the finally block, so the reply stream
                    // is released.
                    return;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("getUIDs", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    _self.getUIDs(commitId, uids);
                    return;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Sends the query handle and expression, then returns the int result while filling both the
     * objects holder and the iterator holder from the reply.
     */
    public int queryEx(int query, String expression, InfoWireObjectsHolder objects, InfoObjectWireIteratorHolder iterator) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("queryEx", true);
                    // The query handle is written through hQUERYHelper rather than write_long, so
                    // its wire form is whatever that helper defines.
                    hQUERYHelper.write(_os, query);
                    // write_wstring sends the expression as a CORBA wide string, which must match
                    // the string type the server's signature expects.
                    _os.write_wstring(expression);
                    _is = this._invoke(_os);
                    // Reads follow the reply order: the int result, then the InfoWireObjects
                    // value, then the InfoObjectWireIterator reference.
                    int _result = _is.read_long();
                    objects.value = InfoWireObjectsHelper.read(_is);
                    iterator.value = InfoObjectWireIteratorHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("queryEx", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    // The local servant gets the caller's holders directly, so it sets
                    // objects.value and iterator.value without any marshalling.
                    return _self.queryEx(query, expression, objects, iterator);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Like queryEx without the iterator: the reply holds the int result followed by the objects
     * value.
     */
    public int query(int query, String expression, InfoWireObjectsHolder objects) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("query", true);
                    hQUERYHelper.write(_os, query);
                    _os.write_wstring(expression);
                    _is = this._invoke(_os);
                    int _result = _is.read_long();
                    objects.value = InfoWireObjectsHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("query", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    return _self.query(query, expression, objects);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Marshals four in-parameters in declaration order, namely the query handle, the expression,
     * window_size as a long and the listener, and returns the int read from the reply.
     */
    public int register_query(int query, String expression, int window_size, InfoCollectionListener listener) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("register_query", true);
                    hQUERYHelper.write(_os, query);
                    _os.write_wstring(expression);
                    _os.write_long(window_size);
                    // The listener is written last by its helper, matching its position in the
                    // operation's parameter list.
                    InfoCollectionListenerHelper.write(_os, listener);
                    _is = this._invoke(_os);
                    // There are no out parameters, so the int result is the only value read from
                    // the reply.
                    return _is.read_long();
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("register_query", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    return _self.register_query(query, expression, window_size, listener);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Sends only the query handle. The reply body is never read, but the request still expects a
     * response, so an oca_abuse raised by the server reaches the caller.
     */
    public void unregister_query(int query) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("unregister_query", true);
                    hQUERYHelper.write(_os, query);
                    // The returned stream is kept in _is only so that the finally block can
                    // release it.
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("unregister_query", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    _self.unregister_query(query);
                    return;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Sends the request handle and the array of new objects, then returns the int result and
     * places the objects sent back by the server in oldObjects.value.
     */
    public int commit(int request, info_wire_ob[] newObjects, InfoWireObjectsHolder oldObjects) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("commit", true);
                    hREQUESTHelper.write(_os, request);
                    // The same helper writes newObjects here and reads oldObjects below, so both
                    // travel as one wire type.
                    InfoWireObjectsHelper.write(_os, newObjects);
                    _is = this._invoke(_os);
                    int _result = _is.read_long();
                    oldObjects.value = InfoWireObjectsHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("commit", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    // On the local path, the servant receives the caller's array and holder
                    // without marshalling, so any change it makes to newObjects is visible to the
                    // caller.
                    return _self.commit(request, newObjects, oldObjects);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Same exchange as prepare_commitEx2, except that the out value is decoded by
     * InfoWireObjectIDsHelper and stored in an InfoWireObjectIDsHolder.
     */
    public int prepare_commit(int commitId, InfoWireObjectIDsHolder ids) throws oca_abuse {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("prepare_commit", true);
                    _os.write_long(commitId);
                    _is = this._invoke(_os);
                    int _result = _is.read_long();
                    ids.value = InfoWireObjectIDsHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("prepare_commit", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    return _self.prepare_commit(commitId, ids);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }

    /**
     * Takes no arguments, returns nothing and declares no user exceptions, so every
     * ApplicationException, whatever its id, is turned into UNKNOWN.
     */
    public void free() {
        while (true) { //retry loop
            if (!this._is_local()) {
                OutputStream _os = null;
                InputStream _is = null;
                try {
                    _os = this._request("free", true);
                    // No reply data is read; the response is awaited only so that exceptions can
                    // surface and the stream can be released.
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    // remarshal and retry
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    // The exception body is not decoded; its stream is only released by the
                    // finally block.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            } else { //servant is local
                ServantObject _so = this._servant_preinvoke("free", _ob_opsClass);
                if (_so == null)
                    continue; //retry
                InfoStoreEx2Operations _self = (InfoStoreEx2Operations) _so.servant;
                try {
                    // The local servant's free runs between preinvoke and postinvoke like every
                    // other operation, and the method returns once it completes.
                    _self.free();
                    return;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        }// end while
    }
}
