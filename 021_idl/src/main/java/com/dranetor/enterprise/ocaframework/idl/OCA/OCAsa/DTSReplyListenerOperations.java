package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

/**
 * Operations of the IDL interface DTSReplyListener, shared by its stub and its skeleton.
 */
public interface DTSReplyListenerOperations
{
    void connectionTerminated(abort_reason reason);

    void free();

    void Reply(int requestId, property[] properties);
}
