package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.lang.reflect.Method;

/**
 * Session batch stub that also sends batches in serialized form; every call is forwarded to the
 * handler, as in ManagedSessionBatchOperations.
 */
class _SessionBatchExProxy extends ManagedSessionBatchOperations implements SessionBatchExOperations
{
    private static final Method processSerializedBatchMethod = ProxyHelper.method(SessionBatchExOperations.class,
        "processSerializedBatch", new Class[] { byte[].class, SeqOctetHolder.class });

    private IProxyHandler exHandler;

    _SessionBatchExProxy(IProxyHandler handler) {
        super(handler);
        exHandler = handler;
    }

    /**
     * Sends one serialized batch of security queries; the serialized answers come back in output.
     */
    public void processSerializedBatch(byte[] input, SeqOctetHolder output) throws oca_abuse {
        Object[] args = { input, output };
        try {
            exHandler.invoke(processSerializedBatchMethod, args, getContext());
        }
        catch (oca_abuse e) {
            throw e;
        }
        catch (Exception e) {
            throw (RuntimeException) e;
        }
    }
}
