/*
 * Client-side CORBA stub for the CacheController interface: each public method either marshals a
 * request through the ORB or, when the object is colocated, calls the servant directly. Every
 * operation runs inside an endless loop that ends only by returning or throwing. A
 * RemarshalException on the remote path, or a null ServantObject on the local path, sends control
 * back to the top, where _is_local() is asked again. The static _ob_opsClass is loaded by name at
 * class initialization, and the local path hands it to _servant_preinvoke so the servant's type
 * can be checked. Replies are decoded in the order the server wrote them, and each reply stream is
 * released in a finally block.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl so the ORB delegate supplies _is_local, _request, _invoke, _releaseReply and
 * the servant pre/post hooks that every method here relies on. Each operation name passed to
 * _request and _servant_preinvoke must match the server's IDL operation name exactly.
 */
public class _CacheControllerStub extends ObjectImpl implements CacheController {
    
    // IDL repository ids
    private static final String[] ids =
    { "IDL:OCCA/OCCAs/CacheController:3.0" };
    
    /**
     * Returns the shared static array itself, not a copy, so callers must not modify it or every
     * stub of this type would report the changed repository id.
     */
    public String[] _ids() {
        return ids;
    }
    
    /**
     * Evaluated once during class initialization. Because cacheControllerOperationsClass is
     * declared below, it still holds its default null when this expression runs, so the first
     * branch is taken: loadClass resolves the operations interface by name and the result is
     * stored in both fields. If the class cannot be found, the NoClassDefFoundError from loadClass
     * is an Error, so it propagates out of class initialization unchanged.
     */
    public static final java.lang.Class _ob_opsClass =
    (_CacheControllerStub.cacheControllerOperationsClass == null)
    ? (_CacheControllerStub.cacheControllerOperationsClass =
    loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.CacheControllerOperations"))
    : _CacheControllerStub.cacheControllerOperationsClass;
    /**
     * Cache written by the _ob_opsClass initializer. It is package-private and not final, so it
     * refers to the same Class object as _ob_opsClass only until other code in the package assigns
     * it.
     */
    static java.lang.Class cacheControllerOperationsClass;
    
    // These begins the user level request and reply.
    
    public int BeginBatch() {
        // The loop has no exit condition, so it is left only by a return or a thrown exception. A
        // RemarshalException or a null ServantObject falls through to the next pass, where
        // _is_local() is checked again. A call that started on the local path may therefore finish
        // remotely, or the reverse.
        for (;;) {
            // Remote path, taken when the delegate reports no servant colocated in this ORB.
            if (!this._is_local()) {
                
                // _out and _in are declared outside the try so the finally block can see them. _in
                // stays null if _request or _invoke throws before a reply is received.
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("BeginBatch", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // The STATUS result is read as an int. This read has to happen inside the try,
                    // before the finally block releases the reply stream.
                    int _result = STATUSHelper.read(_in);
                    
                    // 3. receive the reply
                    return _result;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    // _in is pointed at the exception's stream so the finally block releases that
                    // stream. BeginBatch declares no user exceptions, so the exception body is
                    // never read.
                    _in = ex.getInputStream();
                    
                    // A user exception id unknown to this operation becomes the CORBA UNKNOWN
                    // system exception. The repository id is kept in the message so the failure
                    // can still be identified.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    // Runs on return, on throw and on the retry path alike, so each attempt
                    // releases its own reply stream before the loop repeats.
                    _releaseReply(_in);
                }
            } else {
                // Local path: the delegate is asked for the servant. The operations class is
                // passed along so the servant can be checked against CacheControllerOperations.
                ServantObject _so = _servant_preinvoke("BeginBatch", _ob_opsClass);
                // A null result means the servant cannot be used for a local call on this pass.
                // continue restarts the loop, which re-runs _is_local() and may take the remote
                // path instead.
                if (_so == null)
                    continue;
                // The cast relies on _servant_preinvoke having returned a servant of the
                // operations type passed to it.
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    return _self.BeginBatch();
                } finally {
                    // Paired with the successful _servant_preinvoke above. It sits in finally so
                    // it also runs when the servant method throws.
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same request, retry and local-dispatch flow as BeginBatch. The difference is the declared
     * SecAbuseException, which can reach the caller in two ways: remotely it is decoded from the
     * reply, and locally it is thrown directly by the servant.
     */
    public int CommitBatch() throws SecAbuseException {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("CommitBatch", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    int _result = STATUSHelper.read(_in);
                    
                    // 3. receive the reply
                    return _result;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    // The reply's repository id is compared with the helper's id. On a match, the
                    // exception body is unmarshalled from _in and thrown as a typed
                    // SecAbuseException; any other id falls through to UNKNOWN. The read must
                    // happen before finally releases _in.
                    if ((_id.equals(SecAbuseExceptionHelper.id()))) {
                        throw SecAbuseExceptionHelper.read(_in);
                    }
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("CommitBatch", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    return _self.CommitBatch();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same flow as BeginBatch, with no user exceptions declared, so any user exception id sent by
     * the server surfaces as UNKNOWN.
     */
    public int RollbackBatch() {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("RollbackBatch", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    int _result = STATUSHelper.read(_in);
                    
                    // 3. receive the reply
                    return _result;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("RollbackBatch", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    return _self.RollbackBatch();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Sends three arguments and expects a reply with no return value. The reply stream returned by
     * _invoke is never read, only released in finally. On the local path, the servant receives the
     * same three arguments unchanged.
     */
    public void LoadCacheRightBool(int val, String strVal, String strVal1) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("LoadCacheRightBool", true);
                    
                    // Write order must match the IDL parameter order (the integer, then strVal,
                    // then strVal1), because the server reads them by position. val goes out as an
                    // IDL unsigned long carrying the same 32 bits. For example, -1 is read as
                    // 4294967295 by a peer that treats the value as unsigned.
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("LoadCacheRightBool", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.LoadCacheRightBool(val, strVal, strVal1);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same wire layout and flow as LoadCacheRightBool: an unsigned long followed by two wide
     * strings. Only the operation name given to _request and _servant_preinvoke differs.
     */
    public void LoadCacheRightDWord(int val, String strVal, String strVal1) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("LoadCacheRightDWord", true);
                    
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("LoadCacheRightDWord", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.LoadCacheRightDWord(val, strVal, strVal1);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same layout as the other two LoadCacheRight operations, sent under the name
     * LoadCacheRightString.
     */
    public void LoadCacheRightString(int val, String strVal, String strVal1) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("LoadCacheRightString", true);
                    
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("LoadCacheRightString", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.LoadCacheRightString(val, strVal, strVal1);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Four-argument variant: the unsigned long followed by three wide strings, written in
     * parameter order. The rest of the flow matches LoadCacheRightBool.
     */
    public void AdmLoadCacheRightBool(int val, String strVal, String strVal1,
    String strVal2) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("AdmLoadCacheRightBool", true);
                    
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    // strVal2 is written last. Reordering or inserting a write here without the
                    // same change on the server shifts every later read there.
                    _out.write_wstring(strVal2);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("AdmLoadCacheRightBool", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.AdmLoadCacheRightBool(val, strVal, strVal1, strVal2);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same four-argument layout as AdmLoadCacheRightBool, under the name AdmLoadCacheRightDWord.
     */
    public void AdmLoadCacheRightDWord(int val, String strVal, String strVal1,
    String strVal2) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("AdmLoadCacheRightDWord", true);
                    
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    _out.write_wstring(strVal2);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("AdmLoadCacheRightDWord", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.AdmLoadCacheRightDWord(val, strVal, strVal1, strVal2);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same four-argument layout as AdmLoadCacheRightBool, under the name AdmLoadCacheRightString.
     */
    public void AdmLoadCacheRightString(int val, String strVal,
    String strVal1, String strVal2) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("AdmLoadCacheRightString", true);
                    
                    _out.write_ulong(val);
                    
                    _out.write_wstring(strVal);
                    
                    _out.write_wstring(strVal1);
                    
                    _out.write_wstring(strVal2);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("AdmLoadCacheRightString", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.AdmLoadCacheRightString(val, strVal, strVal1, strVal2);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Sends a request with no arguments and does not read the reply body. Nothing here changes the
     * stub's own fields, so later calls on it still run through the same loop.
     */
    public void free() {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("free", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // 3. receive the reply
                    return;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so == null)
                    continue;
                CacheControllerOperations _self = (CacheControllerOperations) _so.servant;
                try {
                    _self.free();
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    // Useful utility method 
    static java.lang.Class loadClass(String className) {
        try {
            // The one-argument Class.forName resolves the name with the class loader that defined
            // this stub, and initializes the class if needed.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException jcnf) {
            // Converts the checked ClassNotFoundException into an unchecked Error so it can escape
            // a static field initializer. The original message is copied into the Error.
            NoClassDefFoundError ncdfe = new NoClassDefFoundError(jcnf.getMessage());
            throw ncdfe;
        }
    }
}
