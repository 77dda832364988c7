package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface ShutdownCallback, shared by its stub and its skeleton.
 */
public interface ShutdownCallbackOperations
{
    void hasItemsRemaining(boolean itemsRemaining) throws oca_abuse;
}
