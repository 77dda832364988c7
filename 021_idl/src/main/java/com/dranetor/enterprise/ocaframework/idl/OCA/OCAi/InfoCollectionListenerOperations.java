package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface InfoCollectionListener, shared by its stub and its skeleton.
 */
public interface InfoCollectionListenerOperations
{
    void push(int query, info_wire_ob[] objects) throws oca_abuse;

    void free();
}
