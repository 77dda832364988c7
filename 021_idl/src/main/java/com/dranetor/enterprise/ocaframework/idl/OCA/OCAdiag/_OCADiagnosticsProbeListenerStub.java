/*
 * Client proxy for the diagnostics probe listener, forwarding diagnostic messages, topic filter
 * updates and release requests to a remote or collocated servant. Each method loops: remote calls
 * are marshalled and invoked through the ORB, while collocated calls go straight to the servant's
 * operations object between preinvoke and postinvoke. A RemarshalException or a servant that
 * cannot be obtained restarts the loop. None of these operations declare user exceptions, so any
 * that arrive become UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _OCADiagnosticsProbeListenerStub extends ObjectImpl implements OCADiagnosticsProbeListener {
    /**
     * Repository id returned by _ids(), identical to the probe listener helper's id().
     */
    private static final String[] ids = {"IDL:img.seagatesoftware.com/OCA/OCAdiag/OCADiagnosticsProbeListener:1.0"};


    public String[] _ids() {
        return ids;
    }


    public void diagnosticMessage(String source, short severity, String text) {
        while (true) {
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    // false marks the request as oneway: no reply is expected, so the caller
                    // learns nothing about whether the server handled the message.
                    output = _request("diagnosticMessage", false);
                    // Wire order is source, severity as a 16-bit short, then text; the receiving
                    // side reads them in the same sequence.
                    output.write_wstring(source);
                    output.write_short(severity);
                    output.write_wstring(text);
                    input = _invoke(output);
                    return;
                } catch (RemarshalException ex) {
                    // retry the request
                } catch (ApplicationException ex) {
                    String id = ex.getId();
                    // Kept so the finally block releases the reply stream before UNKNOWN
                    // propagates.
                    input = ex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(input);
                }
                // Only a RemarshalException gets here; the loop decides afresh between the remote
                // and local paths.
                continue;
            }

            // Collocated case: fetch the servant for this operation, typed against the probe
            // listener operations class.
            ServantObject servantObj = _servant_preinvoke("diagnosticMessage", _ob_opsClass);
            // No usable servant, so go round the loop again.
            if (servantObj == null) continue;
            OCADiagnosticsProbeListenerOperations delegate = (OCADiagnosticsProbeListenerOperations) servantObj.servant;
            try {
                delegate.diagnosticMessage(source, severity, text);
            } finally {
                _servant_postinvoke(servantObj);
            }
            return;
        }
    }


    public void topicalFilterUpdated(topic_verbosity[] verbosities) {
        while (true) {
            if (!_is_local()) {
                OutputStream output = null;
                InputStream input = null;
                try {
                    // Unlike diagnosticMessage, this one requests a reply, so the caller waits
                    // until the server has handled the update.
                    output = _request("topicalFilterUpdated", true);
                    // The sequence helper marshals the whole array in one call.
                    SeqTopicVerbosityHelper.write(output, verbosities);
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

            ServantObject servantObj = _servant_preinvoke("topicalFilterUpdated", _ob_opsClass);
            if (servantObj == null) continue;
            OCADiagnosticsProbeListenerOperations delegate = (OCADiagnosticsProbeListenerOperations) servantObj.servant;
            try {
                // The same array object is handed to a collocated servant, since nothing is
                // marshalled on this path.
                delegate.topicalFilterUpdated(verbosities);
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
                    // Release also waits for the server's reply, so after a normal return the
                    // server has processed free.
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
            OCADiagnosticsProbeListenerOperations delegate = (OCADiagnosticsProbeListenerOperations) servantObj.servant;
            try {
                delegate.free();
            } finally {
                _servant_postinvoke(servantObj);
            }
            return;
        }
    }


    /**
     * Must precede _ob_opsClass: static fields initialise in textual order, so it is null when
     * _ob_opsClass is set and the class is loaded exactly once.
     */
    static Class opsClassCache = null;

    /**
     * Class object the ORB uses in _servant_preinvoke to check a collocated servant.
     */
    public static final Class _ob_opsClass = opsClassCache == null ? opsClassCache = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.OCADiagnosticsProbeListenerOperations") : opsClassCache;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing operations class becomes NoClassDefFoundError, which fails initialisation
            // of the stub.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
