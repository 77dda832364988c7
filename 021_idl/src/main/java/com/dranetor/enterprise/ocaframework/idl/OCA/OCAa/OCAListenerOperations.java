package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.EventStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.Event_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;

/**
 * Operations of the IDL interface OCAListener, shared by its stub and its skeleton.
 */
public interface OCAListenerOperations
{
    void connectionTerminated(abort_reason reason);

    void event(EventStruct eventStruct);

    void free();
}
