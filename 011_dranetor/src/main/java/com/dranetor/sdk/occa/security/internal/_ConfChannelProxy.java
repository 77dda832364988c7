package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc.ConfChannelOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.LongHolder;

import java.lang.reflect.Method;

/**
 * Confidential channel stub that forwards every call to the managed service handler, which
 * fails over and retries as it does for every call.
 */
class _ConfChannelProxy implements ConfChannelOperations
{
    private static final Method createMethod = ProxyHelper.method(ConfChannelOperations.class, "Create",
        new Class[] { byte[].class, byte[].class, byte[].class, SeqOctetHolder.class, SeqOctetHolder.class, LongHolder.class });
    private static final Method freeMethod = ProxyHelper.method(ConfChannelOperations.class, "free", null);

    private IProxyHandler handler;

    _ConfChannelProxy(IProxyHandler handler) {
        this.handler = handler;
    }

    /**
     * The holders are passed as they are, so the server's public key, party id and the channel id
     * reach the caller through them.
     */
    public void Create(byte[] params, byte[] publicKey, byte[] partyID, SeqOctetHolder serverPublicKey,
        SeqOctetHolder serverPartyID, LongHolder channelID) throws oca_abuse {
        Object[] args = { params, publicKey, partyID, serverPublicKey, serverPartyID, channelID };
        try {
            handler.invoke(createMethod, args, IProxyHandler.NO_CONTEXT);
        }
        catch (oca_abuse e) {
            throw e;
        }
        catch (Exception e) {
            throw (RuntimeException) e;
        }
    }

    public void free() {
        try {
            handler.invoke(freeMethod, null, IProxyHandler.NO_CONTEXT);
        }
        catch (Exception e) {
            throw (RuntimeException) e;
        }
    }
}
