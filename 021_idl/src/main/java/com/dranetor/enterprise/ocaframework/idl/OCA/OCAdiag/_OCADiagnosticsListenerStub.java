/*
 * Client proxy for the diagnostics listener: each operation either marshals its arguments into a
 * request sent through the ORB delegate, or, when the target servant is collocated, calls the
 * servant's operations object directly. Every method loops, so a RemarshalException or a local
 * servant that cannot be obtained sends control back to choose the path again. User exceptions
 * from the server become oca_abuse where the operation declares it, and UNKNOWN otherwise. The
 * listener helper creates these stubs by copying a delegate from another reference.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _OCADiagnosticsListenerStub extends ObjectImpl implements OCADiagnosticsListener {
    /**
     * The single repository id reported by _ids(); it is the same string as the listener helper's
     * id().
     */
    private static final String[] ids = {"IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsListener:1.0"};


    public String[] _ids() {
        return ids;
    }


    public void connectionTerminated(abort_reason reason, String message) {
        while (true) {
            // Remote path, taken whenever the ORB reports the target is not in this process.
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    // true asks for a reply, so _invoke does not return normally until the server
                    // has answered.
                    output = _request("connectionTerminated", true);
                    // Arguments are written in declaration order, the reason through its helper
                    // and then the message as a wide string; the server must read them in that
                    // same order.
                    abort_reason_TYPEHelper.write(output, reason);
                    output.write_wstring(message);
                    input = _invoke(output);
                    return;
                } catch (RemarshalException ex) {
                    // retry the request
                } catch (ApplicationException ex) {
                    // The reply stream is taken from the exception so the finally block releases
                    // it as well.
                    String id = ex.getId();
                    input = ex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    // Runs on every exit from the try, including when no reply stream was ever
                    // obtained and input is still null.
                    _releaseReply(input);
                }
                // Reached only after a RemarshalException; the loop starts over and checks again
                // whether the target is local.
                continue;
            }

            // Local path: asks the ORB for the collocated servant, typed against the operations
            // interface class.
            ServantObject servantObj = _servant_preinvoke("connectionTerminated", _ob_opsClass);
            // null means the servant cannot be used in-process right now, so the loop tries again,
            // possibly taking the remote path.
            if (servantObj == null) continue;
            OCADiagnosticsListenerOperations delegate = (OCADiagnosticsListenerOperations) servantObj.servant;
            try {
                delegate.connectionTerminated(reason, message);
            } finally {
                // Postinvoke is paired with each successful preinvoke, even when the servant
                // throws.
                _servant_postinvoke(servantObj);
            }
            return;
        }
    }


    public boolean msgBroadcast(String message) throws oca_abuse {
        // Only a real reply sets this; every exit from the loop is a return or a throw, so the
        // initial false is never returned.
        boolean _result = false;
        while (true) {
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    output = _request("msgBroadcast", true);
                    output.write_wstring(message);
                    input = _invoke(output);
                    _result = input.read_boolean();
                    return _result;
                } catch (RemarshalException ex) {
                    // retry the request
                } catch (ApplicationException ex) {
                    String id = ex.getId();
                    input = ex.getInputStream();
                    // A reply carrying oca_abuse is rebuilt from the stream and thrown as the
                    // declared exception; any other user exception id is wrapped in UNKNOWN with
                    // that id in the message.
                    if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(input);
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(input);
                }
                continue;
            }

            ServantObject servantObj = _servant_preinvoke("msgBroadcast", _ob_opsClass);
            if (servantObj == null) continue;
            OCADiagnosticsListenerOperations delegate = (OCADiagnosticsListenerOperations) servantObj.servant;
            try {
                // Collocated call: the servant's boolean is returned directly and the finally
                // block still runs postinvoke.
                return delegate.msgBroadcast(message);
            } finally {
                _servant_postinvoke(servantObj);
            }
        }
    }


    public void msgWaiting(String message) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    // There is no result, yet a reply is still requested, so an oca_abuse raised
                    // by the server reaches the caller.
                    output = _request("msgWaiting", true);
                    output.write_wstring(message);
                    input = _invoke(output);
                    return;
                } catch (RemarshalException ex) {
                    // retry the request
                } catch (ApplicationException ex) {
                    String id = ex.getId();
                    input = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(input);
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(input);
                }
                continue;
            }

            ServantObject servantObj = _servant_preinvoke("msgWaiting", _ob_opsClass);
            if (servantObj == null) continue;
            OCADiagnosticsListenerOperations delegate = (OCADiagnosticsListenerOperations) servantObj.servant;
            try {
                delegate.msgWaiting(message);
            } finally {
                _servant_postinvoke(servantObj);
            }
            return;
        }
    }


    public void free() {
        while (true) {
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    // No arguments are marshalled; the call still waits for the server's reply
                    // before returning.
                    output = _request("free", true);
                    input = _invoke(output);
                    return;
                } catch (RemarshalException ex) {
                    // retry the request
                } catch (ApplicationException ex) {
                    String id = ex.getId();
                    input = ex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(input);
                }
                continue;
            }

            ServantObject servantObj = _servant_preinvoke("free", _ob_opsClass);
            if (servantObj == null) continue;
            OCADiagnosticsListenerOperations delegate = (OCADiagnosticsListenerOperations) servantObj.servant;
            try {
                delegate.free();
            } finally {
                _servant_postinvoke(servantObj);
            }
            return;
        }
    }


    /**
     * Declared before _ob_opsClass because static initialisers run in textual order, so it is
     * still null when the next line runs and loadClass is called once during class initialisation.
     */
    static Class opsClassCache = null;

    /**
     * Passed to _servant_preinvoke so the ORB can match a collocated servant against the
     * operations interface.
     */
    public static final Class _ob_opsClass = opsClassCache == null ? opsClassCache = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.OCADiagnosticsListenerOperations") : opsClassCache;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing operations class becomes NoClassDefFoundError, which makes initialisation
            // of this stub class fail.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
