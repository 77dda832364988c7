package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface OCADiagnosticsListener, shared by its stub and its skeleton.
 */
public interface OCADiagnosticsListenerOperations
{
    void connectionTerminated(abort_reason reason, String message);

    boolean msgBroadcast(String message) throws oca_abuse;

    void msgWaiting(String message) throws oca_abuse;

    void free();
}
