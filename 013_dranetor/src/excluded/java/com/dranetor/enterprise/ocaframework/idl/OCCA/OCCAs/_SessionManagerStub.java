/*
 * Client-side proxy for a remote session object, built on the same pattern as the rights stub.
 * Each call marshals its arguments, invokes remotely and reads the reply, or calls a collocated
 * servant directly, retrying on RemarshalException or when no local servant is handed out.
 * UserLogon is the only operation with a declared user exception, so its error path turns that
 * exception's ID into a typed throw and every other ID into UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _SessionManagerStub extends ObjectImpl implements SessionManager {
    private static final String[] ids =
        {
                "IDL:OCCA/OCCAs/SessionManager:3.0" };
    /**
     * Resolved once at class initialization and cached in operationsClass, which is still null
     * then; _servant_preinvoke checks the local servant against it.
     */
    public static final Class _ob_opsClass = (_SessionManagerStub.operationsClass == null)
            ? (operationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.SessionManagerOperations"))
            : _SessionManagerStub.operationsClass;
    static Class operationsClass;

    public String[] _ids() {
        return ids;
    }

    /**
     * Sends the four strings as wide strings in parameter order and returns the STATUS code;
     * _ClientSecurity must be non-null, since its value is overwritten from the reply.
     */
    public int UserLogon(String userName, String password, String domain,
            String _CultureInfo, ClientSecurityHolder _ClientSecurity)
            throws SecAbuseException {
        ServantObject _so;

        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("UserLogon", true);
                    _os.write_wstring(userName);
                    _os.write_wstring(password);
                    _os.write_wstring(domain);
                    _os.write_wstring(_CultureInfo);

                    _is = _invoke(_os);
                    // Status is read before the ClientSecurity structure because that is their
                    // order in the reply.
                    int _STATUSres = STATUSHelper.read(_is);
                    _ClientSecurity.value = ClientSecurityHelper.read(_is);

                    return _STATUSres;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();

                    // Only a user exception whose repository ID matches SecAbuseException is
                    // decoded from the reply stream and thrown as that type.
                    if (_id.equals(SecAbuseExceptionHelper.id())) {
                        throw SecAbuseExceptionHelper.read(_is);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } finally {
                    _releaseReply(_is);
                }
            } else {
                // Null here means no local servant is available, so the loop rechecks _is_local
                // instead of calling a servant.
                _so = _servant_preinvoke("UserLogon", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        SessionManagerOperations _localServant = (SessionManagerOperations)_so.servant;

        try {
            return _localServant.UserLogon(userName, password, domain,
                    _CultureInfo, _ClientSecurity);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * The same no-argument, no-result call as the rights stub's free, sent to the session object.
     */
    public void free() {
        ServantObject _so;

        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;

                try {
                    _os = _request("free", true);

                    _is = _invoke(_os);
                    return;
                } catch (RemarshalException _rx) { /* continue processing */
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so != null) {
                    break;
                }
            }
        }

        SessionManagerOperations _localServant = (SessionManagerOperations)_so.servant;

        try {
            _localServant.free();
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Wraps Class.forName so the static initializer can fail with NoClassDefFoundError rather than
     * a checked exception.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
