package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.EventStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.Event_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;

/**
 * Operations of the IDL interface OSCAListener, shared by its stub and its skeleton.
 */
public interface OSCAListenerOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerOperations
{
    void event(EventStruct event);
}
