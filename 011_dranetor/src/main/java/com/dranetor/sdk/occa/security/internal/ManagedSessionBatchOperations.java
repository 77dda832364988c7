package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.lang.reflect.Method;

/**
 * Session stub with the batch operation: the session calls of SessionProxy plus Process, all
 * forwarded to the managed service that holds the session, which fails over and retries as it
 * does for every call.
 */
class ManagedSessionBatchOperations extends SessionProxy implements SessionBatchOperations
{
    private static final Method processMethod = ProxyHelper.method(SessionBatchOperations.class, "Process",
        new Class[] { BatchInChunk[].class, BatchOutStreamHolder.class });

    private IProxyHandler batchHandler;

    ManagedSessionBatchOperations(IProxyHandler handler) {
        super(handler);
        batchHandler = handler;
    }

    /**
     * Sends one batch of security queries; the answers come back in out.
     */
    public void Process(BatchInChunk[] in, BatchOutStreamHolder out) throws oca_abuse {
        Object[] args = { in, out };
        try {
            batchHandler.invoke(processMethod, args, getContext());
        }
        catch (oca_abuse e) {
            throw e;
        }
        catch (Exception e) {
            throw (RuntimeException) e;
        }
    }
}
