/*
 * Client-side CORBA stub for ClientSecurity, following the same per-call loop as the cache
 * controller stub: each pass chooses between a remote request through the ORB and a direct call on
 * a colocated servant. Three getters return object references decoded by their helpers. The token
 * and user-info methods fill caller-supplied StringHolder objects from wide strings, in reply
 * order, and free sends a bare request. No operation here declares a user exception, so every
 * ApplicationException becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Every call goes through the ObjectImpl delegate. The operation names sent must match the
 * server's IDL operation names exactly.
 */
public class _ClientSecurityStub extends ObjectImpl implements ClientSecurity {
    
    // IDL repository ids
    private static final String[] ids =
    { "IDL:OCCA/OCCAs/ClientSecurity:3.0" };
    
    /**
     * Returns the shared static array, not a copy, so callers must not modify it.
     */
    public String[] _ids() {
        return ids;
    }
    
    /**
     * Evaluated once during class initialization. clientSecurityOperationsClass, declared below,
     * is still null at that point, so ClientSecurityOperations is always loaded by name here and
     * stored in both fields. A missing class raises NoClassDefFoundError from class
     * initialization.
     */
    public static final java.lang.Class _ob_opsClass =
    (_ClientSecurityStub.clientSecurityOperationsClass == null)
    ? (_ClientSecurityStub.clientSecurityOperationsClass =
    loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.ClientSecurityOperations"))
    : _ClientSecurityStub.clientSecurityOperationsClass;
    /**
     * Cache written by the initializer above. It is not final and is visible within the package.
     */
    static java.lang.Class clientSecurityOperationsClass;
    
    // These begins the user level request and reply.
    
    public com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.GetRights getIGetRights() {
        // Remotely, GetRightsHelper.read unmarshals the returned reference from the reply, before
        // finally releases the stream. Locally, the servant's own return value is passed straight
        // back. A RemarshalException or a null ServantObject restarts the loop.
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("getIGetRights", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    GetRights _result = GetRightsHelper.read(_in);
                    
                    // 3. receive the reply
                    return _result;
                    
                } catch (RemarshalException rmEx) {
                    // retry
                } catch (ApplicationException ex) {
                    
                    // 3. ApplicationEx threw from user request
                    String _id = ex.getId();
                    
                    // _in is reassigned so finally releases the exception's stream. No user
                    // exceptions are declared, so the body is not read before UNKNOWN is thrown.
                    _in = ex.getInputStream();
                    
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                    
                } finally {
                    // Releases the stream on each attempt, including the retry path, where _in may
                    // still be null.
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getIGetRights", _ob_opsClass);
                // A null ServantObject restarts the loop, and _is_local() decides the path again.
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    return _self.getIGetRights();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same flow as getIGetRights, decoding the reference with SetRightsHelper.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.SetRights getISetRights() {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("getISetRights", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    SetRights _result = SetRightsHelper.read(_in);
                    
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
                ServantObject _so = _servant_preinvoke("getISetRights", _ob_opsClass);
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    return _self.getISetRights();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same flow as getIGetRights, decoding the reference with CacheControllerHelper.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.CacheController getICacheController() {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("getICacheController", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    CacheController _result = CacheControllerHelper.read(_in);
                    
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
                ServantObject _so = _servant_preinvoke("getICacheController", _ob_opsClass);
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    return _self.getICacheController();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * strToken is an out parameter: the caller passes a StringHolder and reads its value after the
     * call returns. It must not be null, because the remote path assigns strToken.value. Its
     * incoming value is never sent, since nothing is written to _out.
     */
    public void GetLogonToken(StringHolder strToken) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("GetLogonToken", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // The token is the reply's only wide string. If this read throws, the holder
                    // keeps its previous value.
                    strToken.value = _in.read_wstring();
                    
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
                ServantObject _so = _servant_preinvoke("GetLogonToken", _ob_opsClass);
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    // The servant receives the caller's holder itself, so whatever it stores in it
                    // is what the caller sees.
                    _self.GetLogonToken(strToken);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Same out-parameter flow as GetLogonToken. Only the operation name sent differs.
     */
    public void GetV7LogonToken(StringHolder strToken) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("GetV7LogonToken", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    strToken.value = _in.read_wstring();
                    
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
                ServantObject _so = _servant_preinvoke("GetV7LogonToken", _ob_opsClass);
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    _self.GetV7LogonToken(strToken);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Four out parameters are filled from four wide strings, read in declaration order, so every
     * holder must be non-null. If a read fails partway, earlier holders already have new values
     * and later ones keep their old values. For example, a failure on the third read leaves
     * userName and fullname updated and description unchanged.
     */
    public void GetUserInfo(StringHolder userName, StringHolder fullname,
    StringHolder description, StringHolder obfuscatePass) {
        for (;;) {
            if (!this._is_local()) {
                
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // 1. Make a request
                    _out = _request("GetUserInfo", true);
                    
                    // 2. Invoke the method
                    _in = _invoke(_out);
                    
                    // The read order must mirror the server's write order. Swapping two reads
                    // would silently exchange the two fields.
                    userName.value = _in.read_wstring();
                    
                    fullname.value = _in.read_wstring();
                    
                    description.value = _in.read_wstring();
                    
                    obfuscatePass.value = _in.read_wstring();
                    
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
                ServantObject _so = _servant_preinvoke("GetUserInfo", _ob_opsClass);
                if (_so == null)
                    continue;
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
                try {
                    // Locally, the servant is handed all four caller holders and fills them
                    // directly.
                    _self.GetUserInfo(userName, fullname, description, obfuscatePass);
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    /**
     * Sends a request with no arguments and does not read the reply body. Nothing here alters the
     * stub's own fields.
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
                ClientSecurityOperations _self = (ClientSecurityOperations) _so.servant;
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
            // Resolves the name with this stub's defining class loader. A ClassNotFoundException
            // is converted to NoClassDefFoundError below.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException jcnf) {
            NoClassDefFoundError ncdfe = new NoClassDefFoundError(jcnf.getMessage());
            throw ncdfe;
        }
    }
}
